// Stand-in for Google Mobile Ads' obfuscated mediation interstitial listener (the SDK is not served).
package com.google.android.gms.internal.ads;

import mediation.InterstitialListener;

public class tt implements InterstitialListener {
  public Wa g;

  public tt(Wa g) { this.g = g; }
}
