/*
 * Ad event listener that keeps the Context it is built with and overrides the load, failure, open,
 * leave-application and close callbacks with empty bodies, so ad events cause nothing.
 */
package com.obtenor.washington.caller.name.announcer.pro.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

    private Context mContext;

    /**
     * Creates a new ToastAdListener.
     */
    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * The error code is accepted and ignored.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {
    }
}
