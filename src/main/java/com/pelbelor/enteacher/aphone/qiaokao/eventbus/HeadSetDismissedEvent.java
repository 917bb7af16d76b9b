package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted shortly after the headset dialog closes.
 */
public class HeadSetDismissedEvent {
}
