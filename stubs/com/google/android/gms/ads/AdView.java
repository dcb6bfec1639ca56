// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView (the SDK is not served): a plain "Ad" box, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grey box reading Ad; loadAd only keeps the request, where the SDK's AdView requests an ad over
 * the network and shows it.
 */
public class AdView extends TextView {
  private String adUnitId;
  private AdSize adSize;
  /** The request last passed to loadAd (nothing is fetched). */
  public AdRequest request;

  public AdView(Context context) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
  }

  public String getAdUnitId() { return adUnitId; }

  public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

  public AdSize getAdSize() { return adSize; }

  public void setAdSize(AdSize size) {
    adSize = size;
    float density = getResources().getDisplayMetrics().density;
    setLayoutParams(new ViewGroup.LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
  }

  public void loadAd(AdRequest request) { this.request = request; }
}
