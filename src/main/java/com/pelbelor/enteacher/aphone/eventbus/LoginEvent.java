/*
 * Carries login input; loginType records which constructor built the event.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 登陆信息回调 eventbus
 */

public class LoginEvent {
    public static final int LOGIN_BY_PHONE = 0;
    public static final int LOGIN_BY_PASSWORD = 1;

    public String phone;
    public String password;

    public int loginType = LOGIN_BY_PHONE;

    /**
     * Phone only, so loginType is LOGIN_BY_PHONE and password stays null.
     */
    public LoginEvent(String phone) {
        loginType = LOGIN_BY_PHONE;
        this.phone = phone;
    }

    /**
     * Phone plus password selects LOGIN_BY_PASSWORD.
     */
    public LoginEvent(String phone, String password) {

        loginType = LOGIN_BY_PASSWORD;

        this.phone = phone;
        this.password = password;
    }
}
