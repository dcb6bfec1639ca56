// Stand-in for Google Mobile Ads' obfuscated config flag type (the SDK is not served).
package com.google.android.gms.internal.ads;

public final class B7 {}
