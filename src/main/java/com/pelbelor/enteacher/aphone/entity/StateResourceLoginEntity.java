/*
 * Holds the single session id returned after login, as a public string.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 类描述：返回的国资云登录相关信息
 */
public class StateResourceLoginEntity implements Serializable {
    public String usession_id;
}
