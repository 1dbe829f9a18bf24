package com.fenlenia.lsplat.basepush;

import android.util.Log;

/**
 * Base of the push modules' loggers: each subclass names its tag; output can be switched off.
 */
public abstract class BaseLogger {

    private boolean logEnable = true;

    protected abstract String getDefaultTag();

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void e(String msg) {
        if (logEnable) {
            Log.e(getDefaultTag(), String.valueOf(msg));
        }
    }
}
