/*
 * Ad listener attached to the interstitial in initInterstitial; it holds the activity, and its
 * onAdLoaded callback does nothing.
 */
package com.message.rec.what;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final BaseActivity activity;

    AdLoadListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {

    }

}
