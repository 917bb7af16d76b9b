package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

import com.pelbelor.enteacher.aphone.qiaokao.event.AutoContinueEvent;

/**
 * Posted when the pen style dialog closes.
 */
public class PenStyleCloseEvent extends AutoContinueEvent {
}
