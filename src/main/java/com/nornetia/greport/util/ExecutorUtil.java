package com.nornetia.greport.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GReport的文件和设置读写在同一个后台线程上依次执行
 */
public class ExecutorUtil {

    /**
     * One thread, so tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
