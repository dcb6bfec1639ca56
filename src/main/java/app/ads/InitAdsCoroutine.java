/*
 * Starts the mobile ads SDK once for the activity, coordinating through the shared
 * AdsSettingsManager singleton. invoke builds a fresh instance and runs invokeSuspend to
 * completion, because the body never suspends. Under stateLock the body either queues its listener
 * behind a running initialization, reports an earlier one, or marks initialization as started.
 * Under settingManagerLock it then prepares the setting manager and picks a background executor, a
 * worker executor or the calling thread to run the work.
 */
package app.ads;

import adsclient.AdsConfig;
import adsclient.AdsSettingsManager;

import adsutil.AdsExecutors;
import adsutil.AdsLog;

import android.os.RemoteException;

import callback.InitListener;

import com.lanterix.megaphone.MainActivity;
import com.google.android.gms.internal.ads.B7;
import com.google.android.gms.internal.ads.E7;
import com.google.android.gms.internal.ads.Jm;
import com.google.android.gms.internal.ads.Pa;
import com.google.android.gms.internal.ads.Sm;
import com.google.android.gms.internal.ads.d8;
import com.google.android.gms.internal.ads.sm;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

/** Initializes the mobile ads SDK for the activity. */
public final class InitAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final MainActivity mainActivity;

  public InitAdsCoroutine(MainActivity mainActivity, Continuation completion) {
    super(2, completion);
    this.mainActivity = mainActivity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new InitAdsCoroutine(mainActivity, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    // invokeSuspend's own return value is dropped here and Unit is returned in its place.
    InitAdsCoroutine inst = (InitAdsCoroutine) create(scope, (Continuation) completion);
    Unit unitValue = Unit.INSTANCE;
    inst.invokeSuspend(unitValue);
    return unitValue;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    MainActivity mainActivity = this.mainActivity;
    InitListener listener = new InitListener();
    AdsSettingsManager manager = AdsSettingsManager.getInstance();
    // Checking and setting initializing in one locked block means only one caller starts the work,
    // and any concurrent caller just adds its listener to the queue.
    synchronized (manager.stateLock) {
      if (manager.initializing) {
        // Initialization is already running; just queue the listener.
        manager.listeners.add(listener);
        return Unit.INSTANCE;
      }
      if (manager.initialized) {
        manager.onAlreadyInitialized();
        return Unit.INSTANCE;
      }
      manager.initializing = true;
      manager.listeners.add(listener);
    }
    if (mainActivity == null) {
      throw new IllegalArgumentException("Context cannot be null.");
    }
    // settingManagerLock keeps setup and thread selection in one block, so two starts cannot
    // interleave inside the setting manager.
    synchronized (manager.settingManagerLock) {
      try {
        manager.ensureSettingManager(mainActivity);
        manager.settingManager.addInitializationListener(new Sm(manager, 1));
        manager.settingManager.setAdapterCreator(new Pa());
        manager.requestConfiguration.getClass();
        manager.requestConfiguration.getClass();
      } catch (RemoteException e) {
        AdsLog.error("MobileAdsSettingManager initialization failed", e);
      }
      E7.a(mainActivity);
      B7 flag = E7.ha;
      // Each branch needs both its d8 value and the AdsConfig flag to be true, and the first true
      // pair wins. If neither pair holds, initialization runs synchronously on this thread.
      if ((Boolean) d8.a.t() && (Boolean) AdsConfig.INSTANCE.flags.get(flag)) {
        AdsLog.debug("Initializing on bg thread");
        AdsExecutors.backgroundExecutor.execute(new Jm(manager, 20, mainActivity));
      } else if ((Boolean) d8.b.t() && (Boolean) AdsConfig.INSTANCE.flags.get(flag)) {
        AdsExecutors.workerExecutor.execute(new sm(manager, 24, mainActivity));
      } else {
        AdsLog.debug("Initializing on calling thread");
        manager.startInitialization(mainActivity);
      }
    }
    return Unit.INSTANCE;
  }
}
