/*
 * Receives Volley failures for the ad request and drops them; the pager keeps the ads already
 * loaded from the local store.
 */
package com.message.rec.what;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
    final BaseActivity activity;

    ErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
