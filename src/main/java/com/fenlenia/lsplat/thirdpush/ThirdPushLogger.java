/*
 * Singleton logger for the third-party push module, created lazily with double-checked locking; it
 * keeps BaseLogger's behaviour and only supplies its own default tag.
 */
package com.fenlenia.lsplat.thirdpush;

import com.fenlenia.lsplat.basepush.BaseLogger;

public class ThirdPushLogger extends BaseLogger {

    private static volatile ThirdPushLogger logger;

    public static ThirdPushLogger getInstance(){
        if (logger == null) {
            synchronized (ThirdPushLogger.class) {
                if (logger == null) {
                    logger = new ThirdPushLogger();
                }
            }
        }
        return logger;
    }

    @Override
    protected String getDefaultTag() {
        return "ThirdPushLogger";
    }
}
