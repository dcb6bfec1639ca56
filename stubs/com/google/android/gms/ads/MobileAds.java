// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (the SDK is not served); no network.
package com.google.android.gms.ads;

import adsclient.AdsSettingsManager;
import android.content.Context;

/**
 * Runs the shared AdsSettingsManager's initialization at once on the calling thread; later calls
 * return early while either flag is set.
 */
public final class MobileAds {
  /** Initializes at once through the shared AdsSettingsManager, unless one runs or ran already. */
  public static void initialize(Context context) {
    AdsSettingsManager manager = AdsSettingsManager.getInstance();
    synchronized (manager.stateLock) {
      if (manager.initializing || manager.initialized) return;
      manager.initializing = true;
    }
    manager.ensureSettingManager(context);
    manager.startInitialization(context);
  }
}
