/*
 * Stand-in for the addx camera cloud's client (com.ai.addxnet.ApiClient): not the real SDK, only the
 * members the app calls. Each call is answered in process by standin.addx.AddxCloud from its state.
 */
package com.ai.addxnet;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }
}
