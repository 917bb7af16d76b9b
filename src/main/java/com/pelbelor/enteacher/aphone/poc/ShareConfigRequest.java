/*
 * Builds the request for share configuration of one page type, posted with postPublic and read
 * back as a list of SocializeShareEntity; the constants are the type codes callers can pass.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;
import zhl.common.share.SocializeShareEntity;

/**
 * Desc :获取分享配置
 */

public class ShareConfigRequest extends RequestBuilder {
    // 分享配置的页面类型
    public static final int SHARE_TYPE_A=6;
    public static final int SHARE_TYPE_B=8;
    public static final int SHARE_TYPE_C=23;
    public static final int SHARE_TYPE_D=15;
    public static final int SHARE_TYPE_E=20;
    public static final int SHARE_TYPE_F=52;
    public static final int SHARE_TYPE_G=59;
    public static final int SHARE_TYPE_H=60;
    public static final int SHARE_TYPE_I=62;
    public static final int SHARE_TYPE_J=63;
    public static final int SHARE_TYPE_K=67;
    public static final int SHARE_TYPE_L=68;
    @Override
    public Request2 execute(Object... params) {
        // params[0] must be a non-null Integer, such as one of the SHARE_TYPE constants, and it is
        // sent unchanged as type.
        return getShareConfig((Integer) params[0]);
    }

    public static Request2 getShareConfig(final int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "config.common.getshareconfig");
        // business_id is fixed at 0 instead of being read from the current user, so the request is
        // the same for every user.
        params.put("business_id", 0);
        params.put("type", type);
        TypeToken<List<SocializeShareEntity>> token = new TypeToken<List<SocializeShareEntity>>() {
        };
        return new ReaderResult<List<SocializeShareEntity>>(token).postPublic(params);
    }
}
