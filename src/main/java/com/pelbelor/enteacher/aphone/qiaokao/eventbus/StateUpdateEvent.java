package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Another data-less EventMarker; only its type is meaningful.
 */
public class StateUpdateEvent implements EventMarker{}
