package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the two banner sizes the app asks for, in dp (-1 is full width).
 */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
