// Stand-in for Google Mobile Ads' obfuscated mediation adapter listener binder (the SDK is not served).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Wa {
  /** The ad closed. */
  void c() throws RemoteException;

  /** The ad opened. */
  void q() throws RemoteException;
}
