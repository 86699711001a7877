/*
 * Runs submitted tasks on one shared fixed pool of 15 threads, created when the class loads.
 * doAsync returns at once, and tasks beyond 15 wait in the pool's queue.
 */
package com.nornetia.gameplus.api.impl.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;

    private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

    public static void doAsync(Runnable task) {
        threadPool.execute(task);
    }
}
