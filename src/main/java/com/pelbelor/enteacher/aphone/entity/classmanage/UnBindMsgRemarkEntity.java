/*
 * Holds the requesting user and the complained-about user of an unbind message, each with uid,
 * name and phone, plus sid.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

public class UnBindMsgRemarkEntity implements Serializable {

    public int request_uid;
    public String request_user_name;
    public String request_phone;
    public int be_complained_uid;
    public String be_complained_user_name;
    public String be_complained_phone;
    public int sid;
}
