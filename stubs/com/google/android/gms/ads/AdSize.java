package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad size (ads are not rebuilt here): a width and a height.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
