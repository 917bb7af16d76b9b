/*
 * Sends a partial update of a teacher's profile in which only fields that hold a value are added
 * to the parameters. user_id and op_path are always sent, and each other field passes its own
 * check first. The server's reply is parsed back into a UserEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * submitTeacherInfo 提交教师信息
 */
public class SubmitTeacherInfoRequest extends RequestFactory {

    public Request2 submitTeacherInfo(UserEntity userEntity) {

        HashMap<String, Object> params = new HashMap<>();
        // user_id is put without any check, even when it is zero.
        params.put("user_id", userEntity.user_id);

        // Strings are skipped when empty or null, so a blank value cannot clear a field through
        // this request.
        if (!TextUtils.isEmpty(userEntity.password)) {
            // Only the DensityUtils.encrypt form of the password is put.
            params.put("password", DensityUtils.encrypt(userEntity.password));
        }
        if (!TextUtils.isEmpty(userEntity.nick_name)) {
            params.put("nick_name", userEntity.nick_name);
        }
        if (!TextUtils.isEmpty(userEntity.real_name)) {
            params.put("real_name", userEntity.real_name);
        }
        // For sex, avatar_id, school_id and title, -1 means unset and is skipped; 0 and any other
        // value is sent, so a sex of 0 is included.
        if (userEntity.sex != -1) {
            params.put("sex", userEntity.sex);
        }
        if (userEntity.avatar_id != -1) {
            params.put("avatar_id", userEntity.avatar_id);
        }
        if (!TextUtils.isEmpty(userEntity.province_code)) {
            params.put("province_code", userEntity.province_code);
        }
        if (!TextUtils.isEmpty(userEntity.city_code)) {
            params.put("city_code", userEntity.city_code);
        }
        if (!TextUtils.isEmpty(userEntity.area_code)) {
            params.put("area_code", userEntity.area_code);
        }
        if (userEntity.school_id != -1) {
            params.put("school_id", userEntity.school_id);
        }
        if (!TextUtils.isEmpty(userEntity.province_name)) {
            params.put("province_name", userEntity.province_name);
        }
        if (!TextUtils.isEmpty(userEntity.city_name)) {
            params.put("city_name", userEntity.city_name);
        }
        if (!TextUtils.isEmpty(userEntity.area_name)) {
            params.put("area_name", userEntity.area_name);
        }
        if (!TextUtils.isEmpty(userEntity.school_name)) {
            params.put("school_name", userEntity.school_name);
        }
        if (!TextUtils.isEmpty(userEntity.code)) {
            params.put("code", userEntity.code);
        }
        if (userEntity.title != -1) {
            params.put("title", userEntity.title);
        }
        // business_id and subject_id follow a different rule: only positive values are sent, so
        // both 0 and -1 are left out.
        if (userEntity.business_id > 0) {
            params.put("business_id", userEntity.business_id);
        }
        if (userEntity.subject_id > 0) {
            params.put("subject_id", userEntity.subject_id);
        }
        params.put("op_path", "information.userinfo.submitteacherinfo");

        TypeToken<UserEntity> typeToken = new TypeToken<UserEntity>() {

        };
        ReaderResult<UserEntity> result = new ReaderResult<UserEntity>(typeToken);

        return result.postEdu(params);
    }


    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be a UserEntity, otherwise the cast throws ClassCastException.
        return submitTeacherInfo((UserEntity) (args[0]));
    }
}
