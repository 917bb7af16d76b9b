/*
 * Declares one private int field, value, which defaults to 0.
 */
package com.pelbelor.enteacher.aphone.eventbus;

public class IntHolderEvent {
    private int value;
}
