/*
 * Lazily creates one shared executor for the process and hands tasks to it, either fire-and-forget
 * or returning a Future.
 */
package com.pelbelor.livelib.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    private final static int CORE_POOL_SIZE = 20;
    private final static int MAX_POOL_SIZE = 20;
    private final static long KEEP_ALIVE_SECONDS = 3;
    private static volatile ThreadPoolExecutor executor;
    private static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static void execute3(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolUtil.class) {
                if (executor == null) {
                    // Core and maximum are both 20 and the queue is unbounded, so at most 20
                    // threads run and extra tasks wait in the queue. Rejection happens only if the
                    // queue's Integer.MAX_VALUE capacity is reached or the executor is shut down.
                    executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, keepAliveUnit, new LinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

                }
            }
        }
        // Lets even core threads end after 3 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Future<?> submitRunnable(Runnable runnable) {
        return getExecutor().submit(runnable);
    }

    public static <T> Future<T> submitRunnableWithResult(Runnable runnable, T result) {
        return getExecutor().submit(runnable, result);
    }

    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return getExecutor().submit(callable);
    }

}
