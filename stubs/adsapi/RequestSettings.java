// Stand-in for Google Mobile Ads RequestConfiguration (the SDK is not served).
package adsapi;

/**
 * Carries nothing, unlike RequestConfiguration with its test device ids.
 */
public final class RequestSettings {}
