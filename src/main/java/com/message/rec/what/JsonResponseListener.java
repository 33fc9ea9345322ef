/*
 * Receives the ad-list response from Volley and hands the raw string to ParseResponseTask on a new
 * thread, so JSON parsing and database writes stay off the main thread. ParseResponseTask uses
 * owner and activity.
 */
package com.message.rec.what;

import android.app.Activity;

import com.android.volley.Response;

class JsonResponseListener implements Response.Listener<String> {
    final BaseActivity owner;
    final Activity activity;

    JsonResponseListener(BaseActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Thread parse = new Thread(new ParseResponseTask(this, response));
        parse.start();
    }
}
