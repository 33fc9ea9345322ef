package com.message.rec.what.adapter;

import android.view.View;

import com.message.rec.what.models.LocalAdDto;
import com.message.rec.what.utils.CommonUtils;

/**
 * Opens an ad: launches the app when it is installed, otherwise opens its link.
 */
class AdClickListener implements View.OnClickListener {
    final AdsPagerAdapter adapter;
    final LocalAdDto ad;

    AdClickListener(AdsPagerAdapter adsPagerAdapter, LocalAdDto ad) {
        this.adapter = adsPagerAdapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (ad.isInstalled())
            CommonUtils.launchApp(adapter.activity, ad.getPackageName());
        else {
            // The count request is sent only on this branch. Launching an installed app never
            // sends it.
            CommonUtils.openUrl2(adapter.activity,ad.getRemoteUrl());
            adapter.increaseCount(String.valueOf(ad.getId()));
        }
    }
}
