package com.adslibrary;

import android.content.Context;

/**
 * Stand-in for the ads library (ads are not rebuilt here): it fetches and shows no banner.
 */
public class InitAdsLibrary {

    public InitAdsLibrary(Context context) {
    }

    public void getBannerData(String type) {
    }
}
