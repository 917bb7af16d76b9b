/*
 * Serializable holder for a third-party account's identity, tokens and profile, filled in by
 * ThreeLoginHelper after a successful platform login.
 */
package zhl.common.share;

import java.io.Serializable;

public class ThreeLoginEntity implements Serializable{
    public String app_id;
    public String openid;
    public String code;
    public String uid;
    public String name;
    public String iconurl;
    public String accesstoken;
    public String refreshtoken;
    public long expiration;
    public int sex;                 //男 - 1 ，女 - 2 ， 其他 - 0
    public String city;
    public String province;
    public String country;
    public String phone;
    public String password;
}
