// Stand-in for Google Mobile Ads' obfuscated worker-thread initialization task (the SDK is not served); runs as Jm does.
package com.google.android.gms.internal.ads;

import adsclient.AdsSettingsManager;
import android.content.Context;

public final class sm extends Jm {
  public sm(AdsSettingsManager manager, int kind, Context context) { super(manager, kind, context); }
}
