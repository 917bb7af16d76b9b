/*
 * Holds one private message string set by the constructor.
 */
package com.pelbelor.enteacher.aphone.eventbus;

public class MessageEvent2 {
    private String message;

    public MessageEvent2(String messgae) {
        message = messgae;
    }
}
