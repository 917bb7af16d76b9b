/*
 * Data-free event that is matched purely by its class.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class CloudLessonCancelEvent {}
