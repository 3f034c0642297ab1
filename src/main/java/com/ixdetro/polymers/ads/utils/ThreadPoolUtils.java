package com.ixdetro.polymers.ads.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the ad library's background work (config parsing, ad loads); it grows with
 * the waiting tasks, so a task that waits for an SDK never holds up another.
 */
public class ThreadPoolUtils {
    private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    /**
     * A cached pool has no upper bound: each blocked task holds its own thread, and threads idle
     * for 60 s are ended.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
