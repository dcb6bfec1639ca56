// Stand-in for Google Mobile Ads OnInitializationCompleteListener (the SDK is not served).
package callback;

public class InitListener {
  /** True once an initialization told this listener it completed. */
  public volatile boolean completed;

  /**
   * Takes no InitializationStatus, unlike the SDK listener's callback.
   */
  public void onInitializationComplete() { completed = true; }
}
