/*
 * Result of a message code check: the user id, the code, whether a password has been set, and the
 * phone number; toString prints all four fields.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class MessageValidateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int uid;
    public  String code;
    public int has_password;// 是否设置过密码
    public String phone;
    @Override
    public String toString() {
        return "MessageValidateEntity{" +
                "uid=" + uid +
                ", code='" + code + '\'' +
                ", has_password=" + has_password +
                ", phone='" + phone + '\'' +
                '}';
    }
}
