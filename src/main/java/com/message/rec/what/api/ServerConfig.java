package com.message.rec.what.api;

/**
 * This class is used to store base url of server
 *
 *
 */
public class ServerConfig {

    /*
     * For getting base url
     */
    public static String baseUrl = "http://backend.example/";
}
