/*
 * Shows the banner view once an ad has loaded and hides it when loading fails. Every other ad
 * event only goes to CommonUtils.log, whose body is empty, so those events have no visible effect.
 */
package com.message.rec.what.events;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.message.rec.what.utils.CommonUtils;

public class BannerAdListener extends AdListener {

    public static String TAG = "AddListener";
    /**
     * The view whose visibility follows the ad result. It is not checked for null, so it must be
     * set before the first callback.
     */
    private View bannerView;

    public BannerAdListener(View view) {
        this.bannerView = view;
    }

    @Override
    public void onAdLoaded() {
        bannerView.setVisibility(View.VISIBLE);
        CommonUtils.log(TAG, "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        bannerView.setVisibility(View.GONE);
        CommonUtils.log(TAG, "onAdFailedToLoad == " + errorCode);
    }

    @Override
    public void onAdOpened() {
        CommonUtils.log(TAG, "onAdOpened");
    }

    @Override
    public void onAdClosed() {
        CommonUtils.log(TAG, "onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
    }
}
