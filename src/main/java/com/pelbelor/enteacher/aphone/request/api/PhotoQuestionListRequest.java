/*
 * Builds a request for one page of photo-recording questions of a learning resource and reads the
 * reply as a list of PhotoQuestionEntity. createRequest unpacks four positional arguments;
 * queryPhotoQuestionList adds paging, type, resource id and a sign derived from the resource id,
 * then posts the map.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Md5HexUtils;

public class PhotoQuestionListRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument order is page number, page size, type, learning resource id; the first
        // three must be boxed Integers and the last a boxed Long.
        return queryPhotoQuestionList((int) objects[0], (int) objects[1], (int) objects[2], (long) objects[3]);
    }

    private Request2 queryPhotoQuestionList(int pgaeNo, int pageSize, int type, long learningResId) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_no", pgaeNo);
        params.put("page_size", pageSize);
        params.put("learning_res_id", learningResId);
        try {
            // The sign is the MD5 hex of the decimal resource id followed by a fixed suffix, so
            // for id 42 the hashed text starts with "42&"; only the id feeds it, not paging or
            // type.
            params.put("sign", Md5HexUtils.md5Hex(learningResId + "&YOUR_SIGN_SALT"));
        } catch (Exception e) {
            // request is sent without a sign
        }
        // The type is added after the sign, so a failure while signing does not keep it out of the
        // map.
        params.put("type", type);
        params.put("op_path", "learningres.questioninfo.getphotorecordingquestionlist");
        TypeToken<List<PhotoQuestionEntity>> entityType = new TypeToken<List<PhotoQuestionEntity>>() {
        };
        return new ReaderResult<List<PhotoQuestionEntity>>(entityType).postQK(params);
    }
}
