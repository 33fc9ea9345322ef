package com.message.rec.what;

import com.a.a.t;
import com.a.a.z;

/**
 * Request errors are ignored, and the stored banners already shown stay.
 */
class ErrorListener implements t {
    final BaseActivity activity;

    ErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(z volleyError) {
    }
}
