// Stand-in for Google Mobile Ads InterstitialAdLoadCallback (the SDK is not served).
package interstitial;

import adsapi.LoadError;

/**
 * onAdLoaded takes any Object, where the SDK's callback receives an InterstitialAd.
 */
public abstract class LoadCallback {
  public void onAdFailedToLoad(LoadError error) {}

  public void onAdLoaded(Object ad) {}
}
