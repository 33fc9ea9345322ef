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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
