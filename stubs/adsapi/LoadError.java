// Stand-in for Google Mobile Ads LoadAdError (the SDK is not served).
package adsapi;

public final class LoadError {
  public final int code;
  public final String message;

  public LoadError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
