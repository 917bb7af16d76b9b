/*
 * Wraps one FriendRequestEntity in a package-private field with no getter.
 */
package com.pelbelor.enteacher.aphone.eventbus.contact;

import com.pelbelor.enteacher.aphone.entity.contact.FriendRequestEntity;

public class FriendRequestEvent {
    FriendRequestEntity request;
    public FriendRequestEvent(FriendRequestEntity request){
        this.request = request;
    }
}
