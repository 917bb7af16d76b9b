package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when the pen style dialog closes.
 */
public class PenStyleCloseEvent {
}
