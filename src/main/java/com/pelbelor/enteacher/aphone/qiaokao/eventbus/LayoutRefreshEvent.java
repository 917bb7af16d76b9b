/*
 * Fieldless event that implements EventMarker, so it can be handled as a marker.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class LayoutRefreshEvent implements EventMarker{}
