package com.startapp.android.publish.common.model;

import com.startapp.android.publish.adsCommon.Ad;

/**
 * Stand-in for the StartApp SDK's AdPreferences: what kind of ad is asked for. The stand-in has one
 * placeholder for every kind, so the type is accepted and not kept.
 */
public class AdPreferences {

    public AdPreferences setType(Ad.AdType type) {
        return this;
    }
}
