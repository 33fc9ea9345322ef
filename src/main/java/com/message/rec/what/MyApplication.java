package com.message.rec.what;

import android.app.Application;
import android.text.TextUtils;

import com.a.a.o;
import com.a.a.r;
import com.a.a.a.p;

/**
 * Exposes itself statically and holds one lazily created request queue.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private r requestQueue;
    private String tag = "AdSdkApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public r getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = p.a(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(o<T> req, String tag) {
        // A null or empty tag falls back to the default tag.
        req.a(TextUtils.isEmpty(tag) ? (Object) this.tag : (Object) tag);
        getRequestQueue().a(req);
    }
}
