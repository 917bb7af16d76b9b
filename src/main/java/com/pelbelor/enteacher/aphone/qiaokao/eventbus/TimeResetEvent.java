package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Payload-free EventMarker; the class alone identifies the event.
 */
public class TimeResetEvent implements EventMarker{}
