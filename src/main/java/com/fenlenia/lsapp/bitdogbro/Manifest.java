/*
 * Holds string constants for the app's custom permission names, grouped in a nested permission
 * class so code can refer to them.
 */
package com.fenlenia.lsapp.bitdogbro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenlenia.lsapp.bitdogbro.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.fenlenia.lsapp.bitdogbro.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE="com.fenlenia.lsapp.bitdogbro.permission.MIPUSH_RECEIVE";
    }
}
