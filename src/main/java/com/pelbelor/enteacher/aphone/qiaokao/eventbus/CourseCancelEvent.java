package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when a live course is cancelled; the teacher home reloads when shown again.
 */
public class CourseCancelEvent {
}
