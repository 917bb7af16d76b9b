/*
 * Builds the login request that trades a temporary login token for user credentials. createRequest
 * takes the token as a String. getUserTokenByLoginToken fills a map with a fixed business_id of 0,
 * the client id, the token, a sign from buildSign and an op_path, then posts it through
 * ReaderResult.postUser. The response is parsed into a PhoneLoginEntity.
 */
package com.pelbelor.enteacher.aphone.poc.v1

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.entity.PhoneLoginEntity
import com.pelbelor.enteacher.aphone.poc.ReaderResult
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest
import zhl.common.utils.Md5HexUtils

/**
 * 通过临时token登陆
 * param: login_token[String] 临时token
 * 验证码参数sign : MD5(签名密钥 & enteacher & 临时 Token & com.pelbelor.english)
 */
class LoginTokenRequest: BaseRequest() {


    override fun createRequest(vararg params: Any?): ZHLRequest {
        // A missing or non-String first parameter throws.
        return getUserTokenByLoginToken(params[0] as String)
    }

    fun getUserTokenByLoginToken(login_token: String): ZHLRequest {
        val map = HashMap<String, Any>()
        map["business_id"] = 0
        map["client_id"] = "enteacher"
        map["login_token"] = login_token
        // The sign is derived from the same token, so both must come from one value.
        map["sign"] = buildSign(login_token)
        map["op_path"] = "information.userinfo.getusertokenbylogintoken"

        val typeToken = LoginTokenType()
        return ReaderResult(typeToken).postUser(map) as ZHLRequest
    }

    /**
     * Joins the signing key, client id, token and package name with '&' and returns the MD5 hex
     * digest of that string. Any exception is printed and an empty string is returned instead, so
     * the request is still built.
     */
    fun buildSign(login_token: String): String {
        try {
            return Md5HexUtils.md5Digest("YOUR_SIGN_SECRET&enteacher&$login_token&com.pelbelor.english")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 通过临时token登陆 Request
     */
    class LoginTokenType: TypeToken<PhoneLoginEntity>()

}
