/*
 * Submits a teacher secret code. params[0] is sent as type and an optional params[1] as
 * secret_code, posted through postQK with the reply read as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class TeacherSecretCodeRequest extends RequestApi {
    /**
     * Type codes 1 to 4 for params[0]; they are static but not final.
     */
    public static int secretTypeOne = 1;
    public static int secretTypeTwo = 2;
    public static int secretTypeThree = 3;
    public static int secretTypeFour = 4;

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("type", params[0]);
        // With a single argument no secret_code key is sent; with two or more, the second is added
        // and any further ones are ignored.
        if (params.length > 1) {
            map.put("secret_code", params[1]);
        }
        map.put("op_path", "teacher.teacherinfo.submitteachersecretcode");
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
