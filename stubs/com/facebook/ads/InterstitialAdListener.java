package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's InterstitialAdListener: AdListener plus the full-screen
 * callbacks.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
