/*
 * Payload-free event; receivers can react only to its type.
 */
package com.pelbelor.enteacher.aphone.eventbus.contact;

public class RefreshEvent {
    public RefreshEvent(){

    }
}
