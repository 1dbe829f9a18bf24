/*
 * Holds the credentials, base address and token path for the service's HTTP calls. BASE_URL is not
 * final, so it can be reassigned at runtime.
 */
package com.hs.smart.a4xlib.common;

public class HttpApiConstans {
    public static final String ADDX_ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static final String ADDX_ACCESS_SECRET = "YOUR_ACCESS_SECRET";
    public static String BASE_URL = "https://api-stage.addx.live";
    public static final String GET_TOKEN_API = "/open-api/auth/token";
}
