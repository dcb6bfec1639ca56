// Stand-in for Google Mobile Ads' internal logger (the SDK is not served).
package adsutil;

import android.util.Log;

public final class AdsLog {
  public static void debug(String msg) { Log.d("Ads", msg); }

  public static void warn(String msg, Throwable t) { Log.w("Ads", msg, t); }

  public static void error(String msg, Throwable t) { Log.e("Ads", msg, t); }
}
