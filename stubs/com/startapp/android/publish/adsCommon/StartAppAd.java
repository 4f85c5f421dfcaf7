package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

/**
 * Stand-in for the StartApp SDK's interstitial StartAppAd: loadAd() loads a placeholder (see Ad) and
 * showAd() records the showing. disableSplash() records that the splash ad is off.
 */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
        super(context);
    }

    public static void disableSplash() {
        Log.i("StartAppAd", "splash disabled");
    }

    public void loadAd(AdPreferences adPreferences, AdEventListener listener) {
        load(listener);
    }

    /**
     * Returns false unless the ad has loaded.
     */
    public boolean showAd(String adTag) {
        if (!ready) {
            return false;
        }
        // Nothing is displayed, where the SDK opens a full-screen ad.
        Log.i("StartAppAd", "showAd " + adTag);
        return true;
    }
}
