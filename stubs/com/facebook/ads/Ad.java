package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad: what every ad of the stand-in can do. Ads load a plain
 * placeholder and report back on the main looper; after destroy() nothing is reported.
 */
public interface Ad {

    void loadAd();

    void destroy();
}
