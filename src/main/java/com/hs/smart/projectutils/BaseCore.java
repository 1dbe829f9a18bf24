package com.hs.smart.projectutils;

import android.content.Context;

/**
 * Holds the application context for the shared modules, set once the application starts.
 */
public class BaseCore {

    private static final BaseCore instance = new BaseCore();

    private Context mApplicationContext;

    private BaseCore() {
    }

    public static BaseCore getInstance() {
        return instance;
    }

    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
