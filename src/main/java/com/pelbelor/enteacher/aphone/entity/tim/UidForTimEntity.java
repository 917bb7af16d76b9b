/*
 * Maps a registered user's numeric uid to an IM identifier.
 */
package com.pelbelor.enteacher.aphone.entity.tim;

public class UidForTimEntity {
    //用户注册的uid
    public long uid;

    //用户在腾讯云的ID
    public String tim_id;
}
