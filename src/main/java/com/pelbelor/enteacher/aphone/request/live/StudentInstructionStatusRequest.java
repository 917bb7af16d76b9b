/*
 * Submits an instruction status for a live, sending live_id, type and, when given, student_id
 * through postQK; the reply is read as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class StudentInstructionStatusRequest extends RequestApi {
    /**
     * Type codes 1 to 6 that callers can pass as params[1]; they are static but not final, so they
     * can be reassigned.
     */
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeThree = 3;
    public static int typeFour = 4;
    public static int typeFive = 5;
    public static int typeSix = 6;

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("live_id", params[0]);
        map.put("type", params[1]);
        // student_id is optional: with exactly two params the key is left out of the map entirely,
        // and with three it is added. Fewer than two params throws ArrayIndexOutOfBoundsException.
        if (params.length > 2) {
            map.put("student_id", params[2]);
        }
        map.put("op_path", "voicelive.liveinfo.submitstudentinstructionstatus");
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
