package com.pelbelor.enteacher.aphone.eventbus;

/** All messages were marked as read on the server; a MessageReadEvent for the unread marks. */
public class MessageMarkedEvent extends MessageReadEvent {
}
