package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Asks the live course lists to reload from the first page.
 */
public class LiveCourseRefreshEvent implements EventMarker {
}
