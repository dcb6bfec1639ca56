// Stand-in for Google Mobile Ads com.google.ads.mediation.AbstractAdViewAdapter (the SDK is not served).
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {}
