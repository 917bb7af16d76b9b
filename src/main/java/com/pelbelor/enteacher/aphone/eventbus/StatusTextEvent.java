/*
 * Carries one status text string in a public field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 状态文本信息
 */

public class StatusTextEvent {
    public String status;

    public StatusTextEvent(String status) {
        this.status = status;
    }
}
