package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when a work changed, so its detail page reloads.
 */
public class WorksUpdateEvent {
}
