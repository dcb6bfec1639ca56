/*
 * Routes full-screen ad events to one of two targets, chosen by the constructor used. The activity
 * constructor sets eventType 0 and the adapter constructor sets eventType 1. On close, type 0
 * finishes the activity and restarts it with its own intent, but only when resumePending is set.
 * Any other type casts the target to tt, requires the main thread and forwards the call, logging a
 * RemoteException instead of throwing it. On open, only type 1 forwards; every other type returns
 * at once.
 */
package app.ads;

import adsapi.ContentCallback;

import adsutil.AdsLog;

import android.os.RemoteException;

import com.lanterix.megaphone.MainActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Wa;
import com.google.android.gms.internal.ads.tt;

import common.Guards;

import mediation.InterstitialListener;

/**
 * Full screen content callback; event type 0 serves the activity, 1 forwards to a mediation
 * listener.
 */
public final class AdEventListener extends ContentCallback {
  public final int eventType;
  /**
   * Holds a MainActivity or an InterstitialListener, so each cast below is only valid when
   * eventType matches the constructor that stored the target.
   */
  public final Object target;

  public AdEventListener(MainActivity target) {
    super();
    eventType = 0;
    this.target = target;
  }

  @Override
  public final void onAdClosed() {
    switch (this.eventType) {
      case 0:
        {
          MainActivity mainActivity = (MainActivity) this.target;
          if (mainActivity.resumePending) {
            mainActivity.finish();
            mainActivity.startActivity(mainActivity.getIntent());
            // The flag is cleared only after the restart has been started, so a close with no
            // pending resume leaves the activity untouched.
            mainActivity.resumePending = false;
          }
          return;
        }
      default:
        {
          tt mediationListener = (tt) this.target;
          mediationListener.getClass();
          Guards.requireMainThread("#008 Must be called on the main UI thread.");
          AdsLog.debug("Adapter called onAdClosed.");
          try {
            ((Wa) mediationListener.g).c();
          } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
          }
          return;
        }
    }
  }

  @Override
  public void onAdOpened() {
    switch (this.eventType) {
      case 1:
        {
          tt mediationListener = (tt) this.target;
          mediationListener.getClass();
          Guards.requireMainThread("#008 Must be called on the main UI thread.");
          AdsLog.debug("Adapter called onAdOpened.");
          try {
            ((Wa) mediationListener.g).q();
          } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
          }
          return;
        }
      default:
        return;
    }
  }

  /**
   * The adapter argument is not stored; only the listener becomes the target.
   */
  public AdEventListener(AbstractAdViewAdapter adapter, InterstitialListener target) {
    super();
    eventType = 1;
    this.target = target;
  }
}
