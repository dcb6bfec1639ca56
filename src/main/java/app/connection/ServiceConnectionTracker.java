/*
 * Process-wide singleton that binds and unbinds services, tracking each ServiceConnection that is
 * not an UntrackedServiceConnection in a concurrent map. bindService refuses a component whose
 * package is stopped, and records the connection before binding. That entry is removed again when
 * binding returns false or throws. unbindService unbinds the stored connection for a tracked
 * caller, drops the map entry, and swallows the exceptions unbinding can raise.
 */
package app.connection;

import java.util.Objects;
import common.UntrackedServiceConnection;

import com.google.android.gms.common.wrappers.Wrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
  public static final Object lock = new Object();
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * every thread.
   */
  public static volatile ServiceConnectionTracker instance;
  /**
   * Maps each tracked connection to itself, so putIfAbsent can report an earlier equal connection
   * and a two-argument remove can undo a failed bind.
   */
  public final ConcurrentHashMap connections = new ConcurrentHashMap();

  public static ServiceConnectionTracker getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ServiceConnectionTracker();
        }
      }
    }
    ServiceConnectionTracker serviceConnectionTracker = instance;
    Objects.requireNonNull(serviceConnectionTracker);
    return serviceConnectionTracker;
  }

  public final void unbindService(Context context, ServiceConnection serviceConnection) {
    if (!(serviceConnection instanceof UntrackedServiceConnection)) {
      ConcurrentHashMap concurrentHashMap = this.connections;
      // Untracked connections, and tracked ones absent from the map, fall through to the direct
      // unbind below.
      if (concurrentHashMap.containsKey(serviceConnection)) {

        try {
          try {
            context.unbindService((ServiceConnection) concurrentHashMap.get(serviceConnection));
          } catch (IllegalArgumentException
              | IllegalStateException
              | NoSuchElementException e) {
          }
        } finally {
          // Runs even when unbinding throws, so a failed unbind still removes the entry.
          concurrentHashMap.remove(serviceConnection);
        }
        return;
      }
    }
    try {
      context.unbindService(serviceConnection);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
    }
  }

  public final boolean bindService(
      Context context,
      String str,
      Intent intent,
      ServiceConnection serviceConnection,
      int flags,
      Executor executor) {
    // Only intents with an explicit component get the stopped-package test; implicit intents skip
    // it.
    ComponentName component = intent.getComponent();
    if (component != null) {
      String packageName = component.getPackageName();
      // A NameNotFoundException is ignored, so an unknown package still goes on to bind.
      try {
        // Refuse to bind to a package that is in the stopped state.
        if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
          Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
          return false;
        }
      } catch (PackageManager.NameNotFoundException unused) {
      }
    }
    boolean bound;
    if (!(serviceConnection instanceof UntrackedServiceConnection)) {
      ConcurrentHashMap concurrentHashMap = this.connections;
      ServiceConnection previous =
          (ServiceConnection)
              concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
      // Warns only when a different but equal connection object is already mapped; passing the
      // same object twice gives no warning, and binding proceeds in either case.
      if (!(previous == null || serviceConnection == previous)) {
        Log.w(
            "ConnectionTracker",
            String.format(
                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                serviceConnection, str, intent.getAction()));
      }
      try {
        // The Executor overload exists only from API 29 (Q). Older devices, or a null executor,
        // use the classic overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || executor == null) {
          bound = context.bindService(intent, serviceConnection, flags);
        } else {
          bound = context.bindService(intent, flags, executor, serviceConnection);
        }
        if (!bound) {
          // Removes the entry only while it still maps to this connection, which leaves an earlier
          // equal registration in place.
          concurrentHashMap.remove(serviceConnection, serviceConnection);
          return false;
        }
      } catch (Throwable th) {
        concurrentHashMap.remove(serviceConnection, serviceConnection);
        // The map is rolled back first and the original Throwable is then rethrown unchanged.
        throw th;
      }
    } else {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || executor == null) {
        bound = context.bindService(intent, serviceConnection, flags);
      } else {
        bound = context.bindService(intent, flags, executor, serviceConnection);
      }
    }
    return bound;
  }
}
