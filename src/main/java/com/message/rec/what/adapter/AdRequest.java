package com.message.rec.what.adapter;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Count request. Its parameters are built on demand from requestId.
 */
class AdRequest extends StringRequest {
    final AdsPagerAdapter adapter;
    final String requestId;

    AdRequest(AdsPagerAdapter adapter, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestId) {
        super(method, url, listener, errorListener);
        this.adapter = adapter;
        this.requestId = requestId;
    }

    @Override
    protected Map<String, String> getParams() {
        // Each call returns a new map with the same api_key entry and the ad id. A null requestId
        // is put as is.
        Map<String, String> params = new HashMap<>();
        params.put("api_key", "YOUR_API_KEY");
        params.put("id", requestId);
        return params;
    }
}
