/*
 * Sets up the application process once at start. In the Audience Network ads process it does
 * nothing beyond the base setup. Otherwise it enables vector resources for AppCompat, writes
 * default values from four preference XML files, starts Crashlytics through Fabric and initializes
 * ads. It also holds a FirebaseRemoteConfig that other code sets and reads through the accessor
 * pair.
 */
package com.zenvolio.reminder;

import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvolio.reminder.database.AdsInitializer;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class MyApplication extends MultiDexApplication {

    /**
     * Stays null until setRemoteConfig is called, so getRemoteConfig returns null before that.
     */
    private FirebaseRemoteConfig remoteConfig;

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Skip app setup in the Audience Network ads process
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // With readAgain false, defaults are written only if they have not been applied before, so
        // values the user has already changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_personalization, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_fullscreenreminder_settings, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_water_target, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_setting, false);
        Fabric.Builder builder = new Fabric.Builder(this);
        // Crashlytics is the only kit, and the build is marked non-debuggable.
        Fabric fabric = builder.kits(new Kit[]{new Crashlytics()
        }).debuggable(false).build();
        Fabric.with(fabric);
        AdsInitializer.initialize(this);
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
