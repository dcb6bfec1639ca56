// Stand-in for Google Mobile Ads' internal interstitial binder (the SDK is not served).
package adsclient;

import android.os.RemoteException;

public class InterstitialBinder {
  public ContentCallbackAdapter contentCallback;

  public void setContentCallback(ContentCallbackAdapter callback) throws RemoteException { contentCallback = callback; }
}
