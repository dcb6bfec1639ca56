/*
 * Handles the result of an interstitial load for the activity. A failure clears the activity's
 * interstitialAd. A success stores the ad and attaches an AdEventListener as its content callback
 * through the ad's binder, so that closing the ad reaches the activity's restart logic.
 */
package app.ads;

import adsapi.LoadError;

import adsclient.ContentCallbackAdapter;
import adsclient.InterstitialBinder;

import adsutil.AdsLog;

import android.os.RemoteException;

import com.lanterix.megaphone.MainActivity;
import com.google.android.gms.internal.ads.fa;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import interstitial.LoadCallback;

/** Stores the loaded interstitial on the activity and attaches its content callback. */
public final class InterstitialLoadListener extends LoadCallback {

  public final MainActivity mainActivity;

  public InterstitialLoadListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onAdFailedToLoad(LoadError loadAdError) {
    mainActivity.interstitialAd = null;
  }

  @Override
  public final void onAdLoaded(Object ad) {
    InterstitialAd interstitialAd = (InterstitialAd) ad;
    MainActivity mainActivity = this.mainActivity;
    mainActivity.interstitialAd = interstitialAd;

    AdEventListener adEventListener = new AdEventListener(mainActivity);
    // The ad is cast to fa to reach its binder field c. When c is null, the ad stays stored but
    // gets no content callback.
    fa wrapper = (fa) interstitialAd;
    try {
      InterstitialBinder binder = wrapper.c;
      if (binder != null) {
        binder.setContentCallback(new ContentCallbackAdapter(adEventListener));
      }
    } catch (RemoteException e) {
      // A RemoteException is logged, and the ad stays stored on the activity.
      AdsLog.warn("#007 Could not call remote method.", e);
    }
  }
}
