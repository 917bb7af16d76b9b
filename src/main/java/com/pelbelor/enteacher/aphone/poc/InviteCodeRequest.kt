/*
 * Builds the request for a teacher invite code. createRequest forwards one Int activity type to
 * getInviteCode, which adds the current user's business_id and an op_path and sends the map
 * through ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.App
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 教师邀请码相关
 */
class InviteCodeRequest : BaseRequest() {


    override fun createRequest(vararg params: Any?): ZHLRequest {
        // A missing or non-Int first parameter throws before any request is built.
        return getInviteCode(params[0] as Int)
    }

    fun getInviteCode(activityType: Int): ZHLRequest {
        val map = HashMap<String, Any>()
        // Read from App.getCurrentUser() at build time, so a user must be available.
        map["business_id"] = App.getCurrentUser().business_id
        map["activity_type"] = activityType
        map["op_path"] = "activity.invite-code.get-invite-code"
        // The response is parsed as a String.
        val typeToken = InviteCodeType()
        return ReaderResult(typeToken).postEdu(map) as ZHLRequest
    }

    /**
     * 教师邀请码相关 Request
     */
    class InviteCodeType : TypeToken<String>()
}
