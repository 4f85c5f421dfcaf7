package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdSize: the banner sizes the app asks for. The height is in dp.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /**
     * A package-private field here, where Audience Network's AdSize gives getHeight() and
     * getWidth().
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
