package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

import com.pelbelor.enteacher.aphone.qiaokao.event.AutoContinueEvent;

/**
 * Posted when the recording tools dialog closes.
 */
public class RecordToolsCloseEvent extends AutoContinueEvent {
}
