// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** The given width (dp) and a plain banner height of 50 dp. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // Height fixed here; the real SDK derives it adaptively.
    return new AdSize(width, 50);
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }
}
