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
        String url = ServerConfig.baseUrl + "AdMob/get_local_ad";
        return url;
    }

    // Increase Count Url
    public static String getIncreaseCountUrl() {
        String url = ServerConfig.baseUrl + "AdMob/increase_count";
        return url;
    }

    // Add Url for the screen dpi
    public static String getAddUrl(String extention) {
        // Builds baseUrl + "add/" + stored screen dpi + extention, with extention appended
        // unchanged; callers supply any separator or suffix.
        String url = ServerConfig.baseUrl + "add/"+
                RecPreferences.getInstance().getScrDpi(MyApplication.getInstance())
                + extention;
        return url;
    }
}
