// Stand-in for the Qiyu SDK's visitor info (com.qiyukf.unicorn.api.YSFUserInfo).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of {key, value, label, hidden} items. */
    public String data;
}
