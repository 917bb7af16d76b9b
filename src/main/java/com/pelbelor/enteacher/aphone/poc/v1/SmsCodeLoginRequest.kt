/*
 * Builds the login request that exchanges an SMS code for a token. createRequest passes a String
 * code and an Int uid to getUserTokenBySmsCode, which adds the client id and an op_path. The map
 * is posted through ReaderResult.postUser and the response is parsed into a TokenEntity.
 */
package com.pelbelor.enteacher.aphone.poc.v1

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.poc.ReaderResult
import zhl.common.oauth.TokenEntity
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 通过短信验证码登陆
 */
class SmsCodeLoginRequest: BaseRequest() {


    override fun createRequest(vararg params: Any?): ZHLRequest {
        // params[0] must be the String code and params[1] the Int uid, otherwise the cast throws.
        return getUserTokenBySmsCode(params[0] as String,params[1] as Int)
    }

    fun getUserTokenBySmsCode(code: String, uid: Int): ZHLRequest {
        val map = HashMap<String, Any>()
        map["code"] = code
        map["client_id"] = "enteacher"
        map["uid"] = uid
        map["op_path"] = "information.userinfo.getusertokenbysmscode"

        val typeToken = SmsCodeLoginType()
        return ReaderResult(typeToken).postUser(map) as ZHLRequest
    }

    /**
     * 通过短信验证码登陆 Request
     */
    class SmsCodeLoginType: TypeToken<TokenEntity>()

}
