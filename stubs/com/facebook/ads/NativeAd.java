package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Audience Network SDK's NativeAd: loadAd() loads a plain placeholder (an advertiser
 * name and a sponsored label, no call to action, no landing page) and reports onMediaDownloaded and
 * onAdLoaded on the main looper. Registered views get no click handling, as there is nothing to open.
 */
public class NativeAd implements Ad {

    private NativeAdListener adListener;
    private boolean destroyed;

    /**
     * The context and placement id are ignored, so every NativeAd here gives the same placeholder
     * text.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onMediaDownloaded(NativeAd.this);
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
    }

    /**
     * Does nothing, because registerViewForInteraction attaches nothing that would need undoing.
     */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Placeholder ad";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
