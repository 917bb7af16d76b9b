/*
 * Carries a boxed Boolean flag, so isFinish may also be null.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 退出EventBus
 */

public class FinishEvent {

    public Boolean isFinish;

    public FinishEvent(Boolean isFinish) {
        this.isFinish = isFinish;
    }
}
