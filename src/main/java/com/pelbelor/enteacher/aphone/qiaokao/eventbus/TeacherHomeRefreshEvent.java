package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Asks the visible teacher-home product and fans lists to reload.
 */
public class TeacherHomeRefreshEvent implements EventMarker {
}
