package com.message.rec.what;

import com.message.rec.what.api.ServerConfig;

/**
 * The app as the tests run it: its backend is the replacement in stubs/server, on this machine.
 */
public class LocalBackendApplication extends MyApplication {

    @Override
    public void onCreate() {
        ServerConfig.baseUrl = AppTestSupport.backend().baseUrl();
        super.onCreate();
    }
}
