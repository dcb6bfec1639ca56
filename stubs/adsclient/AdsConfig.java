// Stand-in for Google Mobile Ads' internal config flag reader (the SDK is not served).
package adsclient;

import com.google.android.gms.internal.ads.B7;
import java.util.HashMap;

public final class AdsConfig {
  public static final AdsConfig INSTANCE = new AdsConfig();
  public final HashMap<B7, Object> flags = new HashMap<>();
}
