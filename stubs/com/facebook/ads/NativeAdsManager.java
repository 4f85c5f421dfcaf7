package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Audience Network SDK's NativeAdsManager: loadAds() makes the requested number of
 * placeholder NativeAds and reports onAdsLoaded on the main looper, to the listener set by then.
 * nextNativeAd() hands them out in turn, starting over after the last.
 */
public class NativeAdsManager {

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int numAdsRequested;
    private final List<NativeAd> ads = new ArrayList<>();
    private int nextIndex;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                nextIndex = 0;
                for (int i = 0; i < numAdsRequested; i++) {
                    // These ads are never loaded, so their listeners hear nothing, though their
                    // getters still return the placeholder text. Audience Network hands out ads
                    // that are already loaded.
                    ads.add(new NativeAd(context, placementId));
                }
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /**
     * Returns null while nothing is loaded.
     */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(nextIndex);
        nextIndex = (nextIndex + 1) % ads.size();
        return ad;
    }
}
