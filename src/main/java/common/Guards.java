/*
 * Rejects calls made off the main thread. A thread without a Looper gets null from myLooper and is
 * rejected too.
 */
package common;

import android.os.Looper;

/** Thread checks. */
public final class Guards {
  /** Throws IllegalStateException(msg) unless called on the main thread. */
  public static void requireMainThread(String msg) {
    if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException(msg);
  }
}
