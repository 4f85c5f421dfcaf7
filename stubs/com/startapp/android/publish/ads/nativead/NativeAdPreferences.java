package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's NativeAdPreferences: how many native ads to load and whether their
 * images come with them. The placeholder image has one size, so the image size is accepted and not kept.
 */
public class NativeAdPreferences extends AdPreferences {

    int adsNumber = 1;
    boolean autoBitmapDownload;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
