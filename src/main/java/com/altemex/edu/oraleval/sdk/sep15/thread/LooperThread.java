package com.altemex.edu.oraleval.sdk.sep15.thread;

import android.os.HandlerThread;

public class LooperThread extends HandlerThread {
    public LooperThread(String threadName) {
        // -16 is Process.THREAD_PRIORITY_URGENT_AUDIO, a high scheduling priority.
        super(threadName, -16);
        this.start();
        // blocks until the looper of the started thread is ready
        this.getLooper();
    }
}
