// Stand-in for Google Mobile Ads' obfuscated interstitial ad class (the SDK is not served).
package com.google.android.gms.internal.ads;

import adsclient.ContentCallbackAdapter;
import adsclient.InterstitialBinder;
import android.app.Activity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * show displays nothing and reports opened then closed at once, unlike an SDK interstitial, which
 * stays on screen until dismissed.
 */
public final class fa extends InterstitialAd {
  public InterstitialBinder c = new InterstitialBinder();

  /** Tells the attached content callback the ad opened, then that it closed. */
  @Override
  public void show(Activity activity) {
    ContentCallbackAdapter callback = c == null ? null : c.contentCallback;
    if (callback != null) {
      callback.onAdOpened();
      callback.onAdClosed();
    }
  }
}
