package com.pelbelor.courseware;

/**
 * A thread that runs slide blocks and can be held and released by the blocks it runs.
 */
public interface BasePPTThread {
    void pauseThread();

    void resumeThread();
}
