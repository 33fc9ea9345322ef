package com.message.rec.what;

/**
 * Advances the banner one page per tick and re-posts itself, so it runs until its callbacks are
 * removed from activity.handler.
 */
class AutoSlideTask implements Runnable {
    final BaseActivity activity;

    AutoSlideTask(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run()
    {
        // With no adapter the page is left as it is, but the task is still re-posted below.
        if(activity.bannerAdapter != null) {
            // Wraps back to page 0 once currentPage equals bannerAdapter.getCount(). Otherwise it moves
            // one page forward.
            if (activity.bannerAdapter.getCount() == activity.currentPage) {
                activity.currentPage = 0;
            } else {
                activity.currentPage++;
            }
            activity.adViewPager.setCurrentItem(activity.currentPage, true);
        }
        // This runs outside the null check, so the loop keeps going while the adapter is still
        // null.
        activity.handler.postDelayed(this, activity.slideIntervalMillis);
    }

}
