package com.pelbelor.enteacher.aphone.eventbus;

/** The teacher's messages were read; the unread mark goes. */
public class MessageReadEvent {
}
