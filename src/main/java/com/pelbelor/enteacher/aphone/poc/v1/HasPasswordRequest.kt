/*
 * Builds the parameterless request that asks whether the teacher has a password. Only an op_path
 * is posted, through ReaderResult.postUser, and the answer is parsed as an Int.
 */
package com.pelbelor.enteacher.aphone.poc.v1

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.poc.ReaderResult
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 判断老师是否有密码信息
 */
class HasPasswordRequest: BaseRequest() {
    override fun createRequest(vararg params: Any?): ZHLRequest {
        // Params are ignored.
        return hasPassword()
    }

    fun hasPassword(): ZHLRequest {
        val map = HashMap<String, Any>()
        map["op_path"] = "information.userinfo.getifhaspassword"

        // The token parses the answer as an Int.
        val typeToken = HasPasswordType()
        return ReaderResult(typeToken).postUser(map) as ZHLRequest
    }

    /**
     * 判断老师是否有密码信息 Request
     */
    class HasPasswordType: TypeToken<Int>()

}
