package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Field-less event; posting an instance is the whole message.
 */
public class RecordUnitCancelEvent {}
