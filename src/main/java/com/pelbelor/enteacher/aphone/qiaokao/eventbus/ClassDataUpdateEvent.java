/*
 * Fieldless event whose type alone is the message, carrying no data.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class ClassDataUpdateEvent {}
