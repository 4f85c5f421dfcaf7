package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Audience Network SDK's AudienceNetworkAds: records the initialization. The stand-in
 * runs no ads process of its own.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
