package com.message.rec.what;

import android.content.Intent;

/**
 * Leaves the splash for the home screen.
 */
class SplashNavigationTask implements Runnable {
    final SplashActivity activity;

    SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent homeIntent = new Intent(activity, MainHomeActivity.class);
        activity.startActivity(homeIntent);
        // Finishing keeps the splash out of the back stack, so Back does not return to it.
        activity.finish();
    }

}
