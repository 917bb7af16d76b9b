/*
 * Fieldless event; receivers act on its type, as it holds nothing.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class ClassroomInfoUpdateEvent {}
