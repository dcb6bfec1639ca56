// Stand-in for Google Mobile Ads' obfuscated thread-choice switches (the SDK is not served).
package com.google.android.gms.internal.ads;

public final class d8 {
  public static final d8 a = new d8();
  public static final d8 b = new d8();
  /** False unless a test sets it. */
  public Object value = false;

  public Object t() { return value; }
}
