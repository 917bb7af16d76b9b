/*
 * Empty marker interface implemented by the layout refresh, state update and time reset events.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public interface EventMarker {
}
