// Stand-in for Google Mobile Ads FullScreenContentCallback (the SDK is not served).
package adsapi;

public abstract class ContentCallback {
  public void onAdClosed() {}

  public void onAdOpened() {}
}
