// Stand-in for Google Mobile Ads' internal executors (the SDK is not served).
package adsutil;

import java.util.concurrent.Executor;

public final class AdsExecutors {
  public static Executor backgroundExecutor = r -> new Thread(r).start();
  public static Executor workerExecutor = r -> new Thread(r).start();
}
