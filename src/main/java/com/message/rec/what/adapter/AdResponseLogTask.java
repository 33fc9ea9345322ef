package com.message.rec.what.adapter;

import com.message.rec.what.utils.CommonUtils;

/**
 * Logs one count-request response under the adapter's tag.
 */
class AdResponseLogTask implements Runnable {
    final AdResponseListener listener;
    final String response;

    AdResponseLogTask(AdResponseListener listener, String response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        CommonUtils.log(listener.adapter.tag, "response == " + response);
    }
}
