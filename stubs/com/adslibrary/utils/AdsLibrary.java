package com.adslibrary.utils;

import android.app.Activity;

/**
 * Stand-in for the ads library (ads are not rebuilt here): the gift buttons call this, and it
 * shows no ad.
 */
public class AdsLibrary {

    public static void startADs(Activity activity) {
    }
}
