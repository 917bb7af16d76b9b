/*
 * Builds a partial update of the teacher profile from a UserEntity. Only op_path and user_id are
 * always sent. Every other field goes into the map only when it differs from the value the code
 * treats as unset, and the map is then posted with postUser.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :更改教师信息，只提交已设置的字段
 */

public class UpdateTeacherInfoRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return updateTeacherInfo((UserEntity) params[0]);
    }

    public static Request2 updateTeacherInfo(UserEntity userEntity) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op_path", "information.userinfo.updateteacherinfo");
        paramsMap.put("user_id", userEntity.user_id);
        // String fields are skipped when null or empty, so an empty string is never sent for any
        // of them.
        if (!TextUtils.isEmpty(userEntity.nick_name)) {
            paramsMap.put("nick_name", userEntity.nick_name);
        }
        if (!TextUtils.isEmpty(userEntity.real_name)) {
            paramsMap.put("real_name", userEntity.real_name);
        }

        // Numeric fields here use -1 as unset, so 0 is a real value: sex 0 is sent and sex -1 is
        // not. The same rule covers avatar_id, school_id, book_type, title and term.
        if (userEntity.sex != -1) {
            paramsMap.put("sex", userEntity.sex);
        }
        if (userEntity.avatar_id != -1) {
            paramsMap.put("avatar_id", userEntity.avatar_id);
        }

        if (!TextUtils.isEmpty(userEntity.province_code)) {
            paramsMap.put("province_code", userEntity.province_code);
        }
        if (!TextUtils.isEmpty(userEntity.city_code)) {
            paramsMap.put("city_code", userEntity.city_code);
        }
        if (!TextUtils.isEmpty(userEntity.area_code)) {
            paramsMap.put("area_code", userEntity.area_code);
        }
        if (userEntity.school_id != -1) {
            paramsMap.put("school_id", userEntity.school_id);
        }
        if (!TextUtils.isEmpty(userEntity.province_name)) {
            paramsMap.put("province_name", userEntity.province_name);
        }
        if (!TextUtils.isEmpty(userEntity.city_name)) {
            paramsMap.put("city_name", userEntity.city_name);
        }
        if (!TextUtils.isEmpty(userEntity.area_name)) {
            paramsMap.put("area_name", userEntity.area_name);
        }
        if (!TextUtils.isEmpty(userEntity.school_name)) {
            paramsMap.put("school_name", userEntity.school_name);
        }

        if (!TextUtils.isEmpty(userEntity.code)) {
            paramsMap.put("code", userEntity.code);
        }

        // business_id and subject_id treat 0 as unset instead of -1, so a business_id of 0 is
        // never sent.
        if (userEntity.business_id != 0) {
            paramsMap.put("business_id", userEntity.business_id);
        }
        if (userEntity.book_type != -1) {
           paramsMap.put("book_type", userEntity.book_type);
        }

        if (userEntity.title != -1) {
            paramsMap.put("title", userEntity.title);
        }
        if (userEntity.term != -1) {
            paramsMap.put("term", userEntity.term);
        }
        // teacher_duties and agency_id are sent only when positive, while research_type and type
        // below are sent from 0 upward; for example, teacher_duties 0 is left out but type 0 is
        // sent.
        if(userEntity.teacher_duties>0){
            paramsMap.put("teacher_duties" ,userEntity.teacher_duties);
        }
        if (!TextUtils.isEmpty(userEntity.webchat)) {
            paramsMap.put("webchat", userEntity.webchat);
        }
        if (!TextUtils.isEmpty(userEntity.business_name)) {
            paramsMap.put("business_name", userEntity.business_name);
        }
        if(userEntity.subject_id!=0){
            // The entity's subject_id is sent under the key subject, not subject_id.
            paramsMap.put("subject" ,userEntity.subject_id);
        }

        if(userEntity.research_type>-1){
            paramsMap.put("research_type",userEntity.research_type);
        }
        if(userEntity.type>-1){
            paramsMap.put("type" ,userEntity.type);
        }

        if(!TextUtils.isEmpty(userEntity.invitation_code)){
            paramsMap.put("invitation_code",userEntity.invitation_code);
        }

        if(!TextUtils.isEmpty(userEntity.agency_name)){
            paramsMap.put("agency_name",userEntity.agency_name);
        }
        if(userEntity.agency_id>0){
            paramsMap.put("agency_id",userEntity.agency_id);
        }
        // The flag decides whether vice_subject_list is sent at all. When it is set, a null or
        // empty list is replaced by a new empty ArrayList, so the key is present with an empty
        // list rather than null.
        if(userEntity.isNeedUpdataVic_subject_list){
            if(userEntity.vice_subject_list==null||userEntity.vice_subject_list.size()==0){
                paramsMap.put("vice_subject_list" ,new ArrayList<>());
            }else{
                paramsMap.put("vice_subject_list",userEntity.vice_subject_list);
            }
        }
        ReaderResult<Object> readerResult = new ReaderResult<Object>(Object.class);
        return readerResult.postUser(paramsMap);
    }


}
