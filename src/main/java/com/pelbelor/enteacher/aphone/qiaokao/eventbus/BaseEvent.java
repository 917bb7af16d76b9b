/*
 * Empty base type extended by the pen colour, pen size and record tool events.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class BaseEvent {
}
