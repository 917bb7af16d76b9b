/*
 * Lazily creates one process-wide thread pool and offers execute and submit wrappers around it.
 * getPool builds the pool on first use under a class lock.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    //线程池 默认容量
    private static int corePoolSize = 20;
    //线程池 最大可用容量
    private static int maxPoolSize = 20;
    //线程销毁时间
    private static long keepAliveTime = 3;
    //时间单位
    private static TimeUnit timeUnit = TimeUnit.SECONDS;


    private static volatile ThreadPoolExecutor pool;

    /**
     * 异步线程，通用的耗时操作 eg：网络请求
     */
    public static void execute2(Runnable runnable) {
        // execute passes task exceptions to the thread's handler, whereas the submit methods
        // capture them in the returned Future.
        getPool().execute(runnable);
    }

    private static ThreadPoolExecutor getPool() {
        if (pool == null) {
            synchronized (TaskExecutor.class) {
                if (pool == null) {
                    // With an unbounded queue the pool never grows past its 20 core threads, and
                    // AbortPolicy only rejects after shutdown.
                    pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit,
                            new LinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        // Lets idle core threads exit after 3 seconds; repeating the call on each use has no
        // further effect.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * 向线程池提交任务
     */
    public static Future<?> submit2(Runnable runnable) {
        return getPool().submit(runnable);
    }
    /**
     * 向线程池提交任务，完成后返回给定结果
     */
    public static <T> Future<T> submitWithResult(Runnable task, T result) {
        return getPool().submit(task, result);
    }

    /**
     * 向线程池提交Callable任务
     */
    public static <T> Future<T> submitCallable(Callable<T> task) {
        return getPool().submit(task);
    }

}
