package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when an anchor changes, so the anchor editor updates its submit button.
 */
public class AnchorStatusEvent {
}
