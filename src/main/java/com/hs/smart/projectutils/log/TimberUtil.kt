/*
 * Sets up Timber logging once, choosing the tree by a debug flag. Debug builds get Timber's
 * DebugTree. Other builds get a tree whose log method does nothing, so Timber calls still run but
 * print nothing.
 */
package com.hs.smart.projectutils.log

import timber.log.Timber

class TimberUtil {

    companion object {

        /**
         * Lets Java call TimberUtil.initTimber without going through Companion.
         */
        @JvmStatic
        fun initTimber(debug: Boolean) {
            // Each call plants one more tree, so a second call would duplicate output.
            if (debug) {
                Timber.plant(Timber.DebugTree())
            } else {
                Timber.plant(object : Timber.Tree() {
                    override fun log(
                        priority: Int,
                        tag: String?,
                        message: String,
                        t: Throwable?
                    ) {
                        // non-debug builds drop all log output
                    }
                })
            }
        }
    }
}
