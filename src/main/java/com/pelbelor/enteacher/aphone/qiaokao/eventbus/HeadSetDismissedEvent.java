package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

import com.pelbelor.enteacher.aphone.qiaokao.event.AutoContinueEvent;

/**
 * Posted shortly after the headset dialog closes.
 */
public class HeadSetDismissedEvent extends AutoContinueEvent {
}
