/*
 * Data-free event identified only by its type.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class MistakeBookUpdateEvent {}
