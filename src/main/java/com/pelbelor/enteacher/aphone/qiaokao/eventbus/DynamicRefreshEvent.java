package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Asks the visible dynamics list to reload.
 */
public class DynamicRefreshEvent implements EventMarker {
}
