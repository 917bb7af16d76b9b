// Stand-in for the Baidu DuMix AR SDK's thread pool helper (com.baidu.minivideo.arface.utils.ThreadPool).
package com.baidu.minivideo.arface.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static ExecutorService io() {
        return IO;
    }
}
