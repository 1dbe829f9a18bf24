/*
 * A single logger for push code, built on BaseLogger, that uses "BasePushLogger" as its default
 * tag.
 */
package com.fenlenia.lsplat.basepush;

public class BasePushLogger extends BaseLogger {

    private static volatile BasePushLogger logger;

    /**
     * Double-checked locking; the volatile field lets threads skip the lock once the instance is
     * published.
     */
    public static BasePushLogger getInstance() {
        if (logger == null) {
            synchronized (BasePushLogger.class) {
                if (logger == null) {
                    logger = new BasePushLogger();
                }
            }
        }
        return logger;
    }

    @Override
    protected String getDefaultTag() {
        return "BasePushLogger";
    }
}
