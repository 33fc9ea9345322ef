package com.message.rec.what;

import com.a.a.t;
import com.a.a.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the form parameters for the ad request. start and limit are sent as empty strings.
 */
class PostParamsRequest extends com.a.a.a.o {
    final BaseActivity activity;

    PostParamsRequest(BaseActivity activity, int method, String url, u<String> listener, t errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> l() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api_key", "YOUR_API_KEY");
        params.put("start", "");
        params.put("limit", "");
        return params;
    }

}
