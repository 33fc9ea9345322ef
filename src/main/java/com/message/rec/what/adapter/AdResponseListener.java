package com.message.rec.what.adapter;

import com.a.a.u;

/**
 * Success callback of the count request.
 */
class AdResponseListener implements u<String> {
    final AdsPagerAdapter adapter;

    AdResponseListener(AdsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String response) {
        // Each response is logged on its own new thread.
        new Thread(new AdResponseLogTask(this, response)).start();
    }
}
