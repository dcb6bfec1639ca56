// Stand-in for Google Mobile Ads' internal settings-manager binder (the SDK is not served).
package adsclient;

import android.os.RemoteException;
import com.google.android.gms.internal.ads.Pa;
import com.google.android.gms.internal.ads.Sm;

public class SettingManagerBinder {
  public Sm initializationListener;
  public Pa adapterCreator;

  public void addInitializationListener(Sm listener) throws RemoteException { initializationListener = listener; }

  public void setAdapterCreator(Pa creator) throws RemoteException { adapterCreator = creator; }
}
