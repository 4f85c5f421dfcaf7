package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the StartApp SDK's NativeAdDetails: one placeholder native ad, a title and, when images
 * were asked for, a small solid image. It has no landing page, so a registered view gets no click
 * handling.
 */
public class NativeAdDetails {

    /**
     * The real class also gives a description, rating and icon, absent here.
     */
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void registerViewForInteraction(View view) {
    }
}
