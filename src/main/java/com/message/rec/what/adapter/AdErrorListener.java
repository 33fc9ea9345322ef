package com.message.rec.what.adapter;

import com.a.a.t;
import com.a.a.z;

/**
 * Error callback of the count request. Errors are ignored.
 */
class AdErrorListener implements t {
    final AdsPagerAdapter adapter;

    AdErrorListener(AdsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(z error) {
    }
}
