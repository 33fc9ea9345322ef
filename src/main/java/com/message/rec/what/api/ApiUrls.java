package com.message.rec.what.api;

import com.message.rec.what.MyApplication;
import com.message.rec.what.utils.RecPreferences;

/**
 * This class is used to build the urls of the server endpoints
 *
 */
public class ApiUrls {

    // Get Local Ad Url
    public static String getLocalAdUrl() {
        // Endpoint paths are appended directly to ServerConfig.baseUrl, so it must end with a
        // slash.
        return ServerConfig.baseUrl + "AdMob/get_local_ad";
    }

    // Increase Count Url
    public static String getIncreaseCountUrl() {
        return ServerConfig.baseUrl + "AdMob/increase_count";
    }

    // Ad Url for the screen dpi
    public static String getAdUrl(String logo) {
        // Builds baseUrl + "add/" + stored screen dpi + logo, with logo appended
        // unchanged; callers supply any separator or suffix.
        return ServerConfig.baseUrl + "add/"+
                RecPreferences.getInstance().getScrDpi(MyApplication.getInstance())
                + logo;
    }
}
