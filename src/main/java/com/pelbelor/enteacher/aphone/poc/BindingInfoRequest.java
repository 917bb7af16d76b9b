/*
 * Packs a third-party login's profile and tokens, plus phone and verification code, into a binding
 * submission. createRequest takes the ThreeLoginEntity from its first argument, and the reply is
 * parsed as ThreeIsBindEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ThreeLoginEntity;
import zhl.common.utils.DensityUtils;

/**
 * submitBindingInfo 提交第三方登录绑定信息
 */
public class BindingInfoRequest  extends RequestFactory {


    public  Request2 submitBindingInfo(ThreeLoginEntity info) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.submitbindinginfo");

        // type is sent only when app_id is exactly the string "110"; any other, empty or null
        // app_id leaves type out of the parameters.
        if (!TextUtils.isEmpty(info.app_id)) {
            if (info.app_id.equals(String.valueOf(110))) {
                params.put("type", 1);
            }
        }
        params.put("phone", info.phone);
        // The password is put only in the form DensityUtils.encrypt returns, and the key is
        // omitted entirely when the password is empty or null.
        if(!TextUtils.isEmpty(info.password)) {
            params.put("password", DensityUtils.encrypt(info.password));
        }
        // The remaining fields are put unconditionally, so a null field still appears in the map
        // under its key.
        params.put("code",info.code);
        params.put("app_id", info.app_id);
        params.put("open_id",info.openid);
        params.put("access_token",info.accesstoken);
        params.put("refresh_token",info.refreshtoken);

        params.put("expiration",info.expiration);
        params.put("name",info.name);
        params.put("icon_url",info.iconurl);
        params.put("sex",info.sex);
        params.put("province",info.province);
        params.put("city",info.city);
        params.put("country",info.country);
        params.put("client_id","YOUR_CLIENT_ID");

        TypeToken<ThreeIsBindEntity> typeToken=new TypeToken<ThreeIsBindEntity>() {

        };
        ReaderResult<ThreeIsBindEntity> result=new ReaderResult<ThreeIsBindEntity>(typeToken);

        return result.postEdu(params);
    }




    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be a ThreeLoginEntity, otherwise the cast throws ClassCastException.
        return submitBindingInfo((ThreeLoginEntity) (args[0]));
    }
}
