package com.message.rec.what.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback of the count request. Errors are ignored.
 */
class AdErrorListener implements Response.ErrorListener {
    final AdsPagerAdapter adapter;

    AdErrorListener(AdsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
