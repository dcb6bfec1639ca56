/*
 * Runs MainActivity under Robolectric to check the ad flow. It covers how AdsSettingsManager
 * queues and completes initialization listeners, the banner and interstitial loaded at start, the
 * interstitial reload and single relaunch on return from settings, and AdEventListener's
 * main-thread guard. The manager's state and InterstitialAd.failWith outlive a single test, so
 * reset restores them before each one. start seeds preferences and permissions, then drives the
 * activity through setup.
 */
package com.lanterix.megaphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adsapi.LoadError;
import adsclient.*;
import android.content.Intent;
import androidx.preference.PreferenceManager;
import app.ads.AdEventListener;
import app.ads.InitAdsCoroutine;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.*;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private final AdsSettingsManager manager = AdsSettingsManager.getInstance();

  @Before
  public void reset() {
    synchronized (manager.stateLock) {
      manager.initializing = manager.initialized = false;
      manager.listeners.clear();
      manager.settingManager = null;
    }
    InterstitialAd.failWith = null;
    d8.a.value = d8.b.value = false;
    AdsConfig.INSTANCE.flags.clear();
  }

  private ActivityController<MainActivity> start(boolean adFree) {
    // commit writes synchronously, so both values are stored before the activity is created.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("show_tooltips", false).putBoolean("ad_free", adFree).commit();
    // The throwaway MainActivity only supplies its list of required permissions, which are all
    // granted before the real activity is built.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().getRequiredPermissions());
    // setup drives the activity through create, start, post-create, resume and visible.
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void initAdsCoroutineAtStartQueuesBehindRunningInitialization() throws Exception {
    // Marks an initialization as already running, so the activity's start has to queue behind it
    // instead of starting one.
    manager.initializing = true;
    MainActivity activity = start(false).get();
    // The listener is queued asynchronously, so this polls up to 100 times at 50 ms, about 5
    // seconds, until one appears.
    for (int i = 0; i < 100 && manager.listeners.isEmpty(); i++) Thread.sleep(50);
    assertEquals(1, manager.listeners.size());
    assertFalse(manager.listeners.get(0).completed);
    // Running the initialization has to complete the queued listener as well as set initialized.
    manager.startInitialization(activity);
    assertTrue(manager.initialized);
    assertTrue(manager.listeners.get(0).completed);
  }

  @Test
  public void initAdsCoroutineStartsInitializationWhenNoneRuns() throws Exception {
    // Runs the coroutine to completion on the test thread, against an activity that was created
    // but never set up, with nothing already initializing.
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        new InitAdsCoroutine(Robolectric.buildActivity(MainActivity.class).get(), null));
    assertTrue(manager.initialized);
    assertFalse(manager.initializing);
    assertTrue(manager.listeners.get(0).completed);
    assertNotNull(manager.settingManager.initializationListener);
    assertNotNull(manager.settingManager.adapterCreator);
  }

  @Test
  public void bannerAndInterstitialLoadWithoutAdFree() {
    MainActivity activity = start(false).get();
    assertEquals(1, activity.getBinding().adViewContainer.getChildCount());
    AdView ad = (AdView) activity.getBinding().adViewContainer.getChildAt(0);
    assertEquals(activity.getString(R.string.ad_unit_id), ad.getAdUnitId());
    // The banner's width in dp equals the screen width, so the ad size follows the screen.
    assertEquals(activity.getResources().getConfiguration().screenWidthDp, ad.getAdSize().getWidth());
    assertNotNull(ad.request);
    fa form = (fa) activity.interstitialAd;
    assertTrue(form.c.contentCallback.callback instanceof AdEventListener);

    // With a load error configured, a new load has to leave interstitialAd null rather than keep
    // the earlier ad.
    InterstitialAd.failWith = new LoadError(3, "No fill");
    activity.loadInterstitialAd();
    assertNull(activity.interstitialAd);
  }

  @Test
  public void returnFromSettingsShowsInterstitialAndRelaunchesOnce() {
    ActivityController<MainActivity> controller = start(false);
    MainActivity activity = controller.get();
    InterstitialAd shown = activity.interstitialAd;
    // Setting resumePending and then pausing and resuming reproduces a return from the settings
    // screen.
    activity.resumePending = true;
    controller.pause().resume();
    assertTrue(activity.isFinishing());
    assertFalse(activity.resumePending);
    // getNextStartedActivity removes the intent it returns, so the later null check sees only
    // activities started after this point.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertNotSame(shown, activity.interstitialAd);
    // Showing the new ad starts no further activity, so the relaunch happens once.
    activity.interstitialAd.show(activity);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void mediationCallbackForwardsOnMainThreadOnly() throws Exception {
    int[] calls = new int[2];
    Wa wa = new Wa() {
      public void c() { calls[0]++; }
      public void q() { calls[1]++; }
    };
    AdEventListener listener = new AdEventListener(new AbstractAdViewAdapter() {}, new tt(wa));
    listener.onAdOpened();
    listener.onAdClosed();
    // On the main thread, each of the two callbacks reaches the wrapped object exactly once.
    assertArrayEquals(new int[] {1, 1}, calls);

    Throwable[] errors = new Throwable[2];
    // Exceptions thrown on another thread would not fail the test, so they are stored and checked
    // after join. join also makes those writes visible to the test thread.
    Thread t = new Thread(() -> {
      try { listener.onAdOpened(); } catch (Throwable e) { errors[0] = e; }
      try { listener.onAdClosed(); } catch (Throwable e) { errors[1] = e; }
    });
    t.start();
    t.join();
    // Both calls are rejected with IllegalStateException, and the counts stay at one each because
    // nothing was forwarded.
    for (Throwable e : errors) assertTrue(e instanceof IllegalStateException);
    assertArrayEquals(new int[] {1, 1}, calls);
  }
}
