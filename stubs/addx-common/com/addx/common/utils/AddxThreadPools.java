/*
 * Stand-in for the addx common library's com.addx.common.utils.AddxThreadPools: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared background pool of the addx code. */
public final class AddxThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private AddxThreadPools() {
    }
}
