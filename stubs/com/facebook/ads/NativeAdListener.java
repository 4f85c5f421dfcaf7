package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's NativeAdListener: AdListener plus the media callback.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
