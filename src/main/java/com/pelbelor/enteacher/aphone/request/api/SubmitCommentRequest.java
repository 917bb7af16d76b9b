/*
 * Builds a request that submits a comment on a dynamic post, leaving the reply as an untyped
 * Object. createRequest unpacks five positional arguments and submitDynamicComment puts them, with
 * the operation path, into the parameter map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SubmitCommentRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument order is content, dynamics id, parent comment id, comment id, target user
        // id; all four ids must be boxed Longs, so passing an Integer such as 0 throws
        // ClassCastException.
        return submitDynamicComment((String) objects[0], (long) objects[1], (long) objects[2], (long) objects[3], (long) objects[4]);
    }

    private Request2 submitDynamicComment(String content, long dynamicsId, long parentCommentId,
                                          long commentId, long toUid) {
        HashMap<String, Object> params = new HashMap<>(16);
        // The map keys are entered in a different order from the parameters; since it is a
        // HashMap, that order plays no part in the request.
        params.put("content", content);
        params.put("comment_id", commentId);
        params.put("dynamics_id", dynamicsId);
        params.put("parent_comment_id", parentCommentId);
        params.put("to_uid", toUid);

        params.put("op_path", "dynamic.teacherdynamic.submitdynamiccomment");
        // The reply is not bound to any entity class.
        TypeToken<Object> entityType = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(entityType).postQK(params);
    }
}
