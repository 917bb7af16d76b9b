/*
 * A callback that receives either an integer error status or a failure message.
 */
package com.pelbelor.enteacher.aphone.homework.callback;

public interface HomeworkResultListener {
    void onResult(int errorStatus);
    void onFailed(String message);
}
