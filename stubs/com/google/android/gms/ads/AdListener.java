package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (ads are not rebuilt here): no ad ever loads, so nothing
 * calls these.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
