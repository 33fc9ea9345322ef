package com.message.rec.what.adapter;

import com.android.volley.Response;

/**
 * Success callback of the count request.
 */
class AdResponseListener implements Response.Listener<String> {
    final AdsPagerAdapter adapter;

    AdResponseListener(AdsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(String response) {
        // Each response is logged on its own new thread.
        new Thread(new AdResponseLogTask(this, response)).start();
    }
}
