package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (ads are not rebuilt here): no ad ever fills, so it
 * never reports loaded and shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false, unlike the real one once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
