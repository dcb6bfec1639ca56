// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAd (the SDK is not served); no network.
package com.google.android.gms.ads.interstitial;

import adsapi.LoadError;
import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.fa;
import interstitial.LoadCallback;

/**
 * load calls back synchronously with an fa or failWith, unlike the SDK's asynchronous network
 * fetch.
 */
public abstract class InterstitialAd {
  /** When a test sets it, loads fail with this error instead of handing over an ad. */
  public static LoadError failWith;

  /** Hands a stand-in ad (an fa) to the callback at once, or failWith when set. */
  public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
    if (failWith != null) callback.onAdFailedToLoad(failWith);
    else callback.onAdLoaded(new fa());
  }

  public abstract void show(Activity activity);
}
