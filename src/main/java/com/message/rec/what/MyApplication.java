/*
 * Stores the application object in a static field when it is created, so code without a Context
 * can reach it through getInstance. It also creates one Volley request queue on first use and
 * shares it with all callers.
 */
package com.message.rec.what;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;
    private String tag = "AdSdkApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to the default tag.
        req.setTag(TextUtils.isEmpty(tag) ? this.tag : tag);
        getRequestQueue().add(req);
    }
}
