package com.message.rec.what;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash for a moment, then SplashNavigationTask opens the home screen.
 */
public class SplashActivity extends Activity {
    private int splashDelayMillis = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashNavigationTask(this), splashDelayMillis);
    }
}
