/*
 * Wraps one DynamicMessage in a public field so it can be sent as an event.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;

public class DynamicMessageEvent {
    public DynamicMessage message;

    public DynamicMessageEvent(DynamicMessage message) {
        this.message = message;
    }
}
