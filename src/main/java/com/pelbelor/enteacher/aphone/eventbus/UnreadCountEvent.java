/*
 * Carries an unread message count in a public int field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 未读信息数的Event
 */

public class UnreadCountEvent {
    public int unreadCount;

    public UnreadCountEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
