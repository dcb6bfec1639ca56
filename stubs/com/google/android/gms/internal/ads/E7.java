// Stand-in for Google Mobile Ads' obfuscated config flag registry (the SDK is not served).
package com.google.android.gms.internal.ads;

import adsclient.AdsConfig;
import android.content.Context;

public final class E7 {
  public static final B7 ha = new B7();

  /** Registers the flags' defaults (false) unless a test set them. */
  public static void a(Context context) {
    AdsConfig.INSTANCE.flags.putIfAbsent(ha, false);
  }
}
