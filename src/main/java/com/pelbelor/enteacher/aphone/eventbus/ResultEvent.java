/*
 * Reports whether an operation succeeded, plus a message, both in public fields.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 操作结果
 */

public class ResultEvent {
    public boolean isSuccess;
    public String message;

    public ResultEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        message = msg;
    }
}
