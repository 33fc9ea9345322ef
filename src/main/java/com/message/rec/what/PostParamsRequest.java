/*
 * Volley string request that sends api_key, start and limit as form fields in the POST body.
 * Volley calls getParams when it builds the body, and each call builds a new map.
 */
package com.message.rec.what;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PostParamsRequest extends StringRequest {
    final BaseActivity activity;

    PostParamsRequest(BaseActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api_key", "YOUR_API_KEY");
        params.put("start", "");
        params.put("limit", "");
        return params;
    }

}
