package com.message.rec.what;

import android.support.v4.view.ViewPager;

/**
 * Stores the page index passed to onPageSelected(int) in currentPage. The other callbacks have empty bodies.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseActivity activity;

    PageChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        activity.currentPage = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
};
