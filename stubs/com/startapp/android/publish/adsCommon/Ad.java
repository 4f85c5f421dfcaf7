package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for the StartApp SDK's Ad, the base of its interstitial and native ads: a load makes a plain
 * placeholder and reports onReceiveAd on the main looper.
 */
public abstract class Ad {

    public enum AdType {
        NON_VIDEO
    }

    boolean ready;

    /**
     * The context is not kept, unlike the SDK's Ad, which loads with it.
     */
    public Ad(Context context) {
    }

    /**
     * Posts the load: makes the placeholder through onPlaceholderLoaded, then reports it.
     */
    protected void load(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPlaceholderLoaded();
                ready = true;
                if (listener != null) {
                    listener.onReceiveAd(Ad.this);
                }
            }
        });
    }

    protected void onPlaceholderLoaded() {
    }
}
