package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when the recording tools dialog closes.
 */
public class RecordToolsCloseEvent {
}
