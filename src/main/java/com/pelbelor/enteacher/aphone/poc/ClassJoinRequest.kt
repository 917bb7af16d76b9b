/*
 * Builds the request that joins or leaves a class. createRequest unpacks two Int parameters for
 * joinClass, which places them with an op_path in a map and sends it through ReaderResult.postEdu
 * using ClassJoinType.
 */
package com.pelbelor.enteacher.aphone.poc

import com.google.gson.reflect.TypeToken
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 加入班级相关(加入/退出)
 */
class ClassJoinRequest : BaseRequest() {


    override fun createRequest(vararg params: Any?): ZHLRequest {
        // params[0] is the class id and params[1] the join-or-cancel flag; a missing or non-Int
        // element throws.
        return joinClass(params[0] as Int, params[1] as Int)
    }

    fun joinClass(classId: Int, joinOrCancel: Int): ZHLRequest {
        val map = HashMap<String, Any>()
        map["join_or_Cancel"] = joinOrCancel
        map["class_id"] = classId
        map["op_path"] = "group.inviteteacherjoinclass.teacherjoinclass"
        // The result is parsed as Any, so no typed body is expected.
        val typeToken = ClassJoinType()
        return ReaderResult(typeToken).postEdu(map) as ZHLRequest
    }


    /**
     * 加入班级相关(加入/退出) Request
     */
    class ClassJoinType : TypeToken<Any>()
}
