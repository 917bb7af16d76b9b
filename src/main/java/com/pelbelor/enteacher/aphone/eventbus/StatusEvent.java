/*
 * Carries a mutable int status such as STATUS_IDLE or STATUS_ACTIVE; the only constructor replaces
 * the STATUS_ACTIVE default.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 状态event
 */

public class StatusEvent {
    public static final int STATUS_IDLE = 0; //空闲
    public static final int STATUS_ACTIVE = 1; //活跃
    private int status = STATUS_ACTIVE;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
