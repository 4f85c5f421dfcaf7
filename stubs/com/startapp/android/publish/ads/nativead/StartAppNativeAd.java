package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * Stand-in for the StartApp SDK's StartAppNativeAd: loadAd() makes as many placeholder NativeAdDetails
 * as the preferences ask for and reports onReceiveAd on the main looper (see Ad).
 */
public class StartAppNativeAd extends Ad {

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();
    private NativeAdPreferences preferences;

    public StartAppNativeAd(Context context) {
        super(context);
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        this.preferences = preferences;
        load(listener);
    }

    @Override
    protected void onPlaceholderLoaded() {
        nativeAds.clear();
        for (int i = 0; i < preferences.adsNumber; i++) {
            Bitmap image = null;
            if (preferences.autoBitmapDownload) {
                // Nothing is downloaded: each ad gets its own 120 by 63 light gray bitmap.
                image = Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.LTGRAY);
            }
            nativeAds.add(new NativeAdDetails("Placeholder ad", image));
        }
    }

    /**
     * The loaded ads; empty before a load has finished.
     */
    public ArrayList<NativeAdDetails> getNativeAds(String adTag) {
        return new ArrayList<>(nativeAds);
    }
}
