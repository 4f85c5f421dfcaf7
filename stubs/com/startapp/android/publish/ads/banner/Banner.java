package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the StartApp SDK's Banner: like the real one it loads itself once made, here an empty
 * 50dp placeholder, and reports onReceiveAd on the main looper.
 */
public class Banner extends RelativeLayout {

    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No ad is drawn; the banner only reserves 50dp of height.
                setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
                if (listener != null) {
                    listener.onReceiveAd(Banner.this);
                }
            }
        });
    }
}
