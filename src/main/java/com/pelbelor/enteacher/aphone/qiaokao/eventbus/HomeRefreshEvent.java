package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Asks the visible teacher-home lists to reload.
 */
public class HomeRefreshEvent implements EventMarker {
}
