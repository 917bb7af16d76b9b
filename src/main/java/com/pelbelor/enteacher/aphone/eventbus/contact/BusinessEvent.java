/*
 * Event whose only payload is a businessId; the class defines TYPE_ZERO and TYPE_ONE for it.
 */
package com.pelbelor.enteacher.aphone.eventbus.contact;

public class BusinessEvent {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    public int businessId;
    public BusinessEvent(int businessId){
        this.businessId = businessId;
    }
}
