package com.message.rec.what;

import android.app.Activity;

import com.a.a.u;

/**
 * Receives the banner-list response and parses it on a new thread instead of the calling thread.
 */
class JsonResponseListener implements u<String> {
    final BaseActivity owner;
    final Activity activity;

    JsonResponseListener(BaseActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void a(String response) {
        Thread parse = new Thread(new ParseResponseTask(this, response));
        parse.start();
    }
}
