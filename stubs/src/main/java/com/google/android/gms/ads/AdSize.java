/*
 * Stand-in for Google Mobile Ads' AdSize: the banner sizes, in dp (-1 is the full width).
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * Height fixed here; Google Mobile Ads adapts it.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
