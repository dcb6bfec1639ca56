// Stand-in for Google Mobile Ads' internal full-screen content callback adapter (the SDK is not served).
package adsclient;

import adsapi.ContentCallback;

public final class ContentCallbackAdapter {
  public final ContentCallback callback;

  public ContentCallbackAdapter(ContentCallback callback) { this.callback = callback; }

  public void onAdOpened() { callback.onAdOpened(); }

  public void onAdClosed() { callback.onAdClosed(); }
}
