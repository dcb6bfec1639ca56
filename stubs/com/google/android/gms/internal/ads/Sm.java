// Stand-in for Google Mobile Ads' obfuscated initialization listener binder (the SDK is not served).
package com.google.android.gms.internal.ads;

import adsclient.AdsSettingsManager;

public final class Sm {
  public Sm(AdsSettingsManager manager, int kind) {}
}
