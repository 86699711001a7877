/*
 * Runs submitted tasks on one shared pool of two threads; extra tasks wait in the pool's queue
 * until a thread is free.
 */
package com.obvaria.gbao.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理线程池
 *
 */
public class ThreadExecutor {

	private static final int THREAD_NUMBER = 2;
	private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

	public static void doAsync(Runnable command) {
		threadPool.execute(command);
	}

}
