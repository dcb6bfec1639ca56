// Stand-in for Google Mobile Ads' internal MobileAds settings manager (the SDK is not served); no network.
package adsclient;

import adsapi.RequestSettings;
import android.content.Context;
import callback.InitListener;
import java.util.ArrayList;

public final class AdsSettingsManager {
  private static final AdsSettingsManager INSTANCE = new AdsSettingsManager();
  public final Object stateLock = new Object();
  public final Object settingManagerLock = new Object();
  public boolean initializing;
  public boolean initialized;
  /** Listeners told when initialization completes (kept, so a test can read them). */
  public final ArrayList<InitListener> listeners = new ArrayList<>();
  public SettingManagerBinder settingManager;
  public RequestSettings requestConfiguration = new RequestSettings();

  public static AdsSettingsManager getInstance() { return INSTANCE; }

  public void onAlreadyInitialized() {}

  public void ensureSettingManager(Context context) {
    if (settingManager == null) settingManager = new SettingManagerBinder();
  }

  /** Completes at once: marks initialized and tells every queued listener. */
  public void startInitialization(Context context) {
    synchronized (stateLock) {
      initializing = false;
      initialized = true;
      for (InitListener listener : listeners) listener.onInitializationComplete();
    }
  }
}
