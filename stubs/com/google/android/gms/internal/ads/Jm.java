// Stand-in for Google Mobile Ads' obfuscated initialization task (the SDK is not served).
package com.google.android.gms.internal.ads;

import adsclient.AdsSettingsManager;
import android.content.Context;

public class Jm implements Runnable {
  private final AdsSettingsManager manager;
  private final Context context;

  public Jm(AdsSettingsManager manager, int kind, Context context) {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public void run() { manager.startInitialization(context); }
}
