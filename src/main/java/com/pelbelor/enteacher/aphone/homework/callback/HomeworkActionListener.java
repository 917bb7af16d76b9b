/*
 * Declares two no-argument callbacks, one named for a start and one for a finish.
 */
package com.pelbelor.enteacher.aphone.homework.callback;

public interface HomeworkActionListener {
    void onStart2();
    void onFinish();
}
