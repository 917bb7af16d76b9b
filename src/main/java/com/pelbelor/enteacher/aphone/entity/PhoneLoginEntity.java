/*
 * Holds the token reply as public fields: access token, type and expiry, refresh token and its
 * expiry, scope, token, user id and account.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 到家长端根据access_token获取用户信息的实体
 */
public class PhoneLoginEntity implements Serializable {

    public String access_token;
    public String token_type;
    public int expires_in;
    public String refresh_token;
    public int refresh_token_expires_in;
    public String scope;
    public String token;
    public int user_id;
    public String account;
}
