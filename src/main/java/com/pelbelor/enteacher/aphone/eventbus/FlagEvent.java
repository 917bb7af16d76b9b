/*
 * Has only the default constructor, so flag starts false until assigned.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 标记事件eventbus
 */

public class FlagEvent {

    public boolean flag;

}
