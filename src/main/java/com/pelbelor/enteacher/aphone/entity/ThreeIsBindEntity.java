/*
 * Holds token data as public fields: token type, expiry, refresh token, user id, scope, token and
 * app id.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 类描述：三体相关信息
 */
public class ThreeIsBindEntity implements Serializable {
    public String token_type;
    public int expires_in;
    public String refresh_token;//刷新token的key（持有者与接收者均有效）
    public long user_id;
    public String scope;
    public String token;
    public String app_id;

}
