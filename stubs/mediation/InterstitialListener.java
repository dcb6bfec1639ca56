// Stand-in for Google Mobile Ads MediationInterstitialListener (the SDK is not served).
package mediation;

/**
 * Declares none of the SDK listener's callbacks.
 */
public interface InterstitialListener {}
