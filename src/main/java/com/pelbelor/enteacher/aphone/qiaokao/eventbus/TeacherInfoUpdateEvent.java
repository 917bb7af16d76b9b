package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when the cached teacher info changed.
 */
public class TeacherInfoUpdateEvent {
}
