package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Audience Network SDK's banner AdView: loadAd() fills it with an empty placeholder of
 * the banner's height and reports onAdLoaded on the main looper.
 */
public class AdView extends RelativeLayout implements Ad {

    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    /**
     * The placement id is ignored, so every placement gets the same placeholder.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
