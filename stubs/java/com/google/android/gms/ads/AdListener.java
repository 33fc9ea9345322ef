package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the callbacks of a banner or an interstitial, empty by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
