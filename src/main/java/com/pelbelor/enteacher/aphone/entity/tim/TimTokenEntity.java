/*
 * Groups the login token with the IM token, account and access key.
 */
package com.pelbelor.enteacher.aphone.entity.tim;

public class TimTokenEntity {
    public String token;//登录令牌
    public String tim_token;//腾讯云im令牌
    public String account;//腾讯云账户id
    public String app_key;//接入腾讯云码
}
