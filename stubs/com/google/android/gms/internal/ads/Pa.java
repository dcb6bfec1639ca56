// Stand-in for Google Mobile Ads' obfuscated adapter creator (the SDK is not served).
package com.google.android.gms.internal.ads;

public final class Pa {}
