/*
 * A static wrapper that passes the given context to AudienceNetworkAds.initialize and keeps no
 * state.
 */
package com.zenvolio.reminder.database;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once per process. StartApp is started by each screen in
 * BaseAdActivity.
 */
public class AdsInitializer {

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
