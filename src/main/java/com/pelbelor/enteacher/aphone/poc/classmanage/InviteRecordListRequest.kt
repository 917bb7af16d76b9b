/*
 * Builds the parameterless request for the list of class invitations sent to the teacher. The map
 * holds only an op_path and is posted through ReaderResult.postEdu, with the response parsed as a
 * list of InviteRecordEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.entity.classmanage.InviteRecordEntity
import com.pelbelor.enteacher.aphone.poc.ReaderResult
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 老师邀请班级列表
 */
class InviteRecordListRequest : BaseRequest() {

    override fun createRequest(vararg params: Any?): ZHLRequest {
        // createRequest ignores any params and always builds the same request.
        return getInviteRecordList()
    }

    fun getInviteRecordList(): ZHLRequest{
        val map = HashMap<String, Any>()
        map["op_path"] = "group.inviteteacherjoinclass.getinviterecordlist"
        val typeToken = InviteRecordListType()
        return ReaderResult(typeToken).postEdu(map) as ZHLRequest
    }

    /**
     * 老师邀请班级列表 Request
     */
    class InviteRecordListType : TypeToken<List<InviteRecordEntity>>()

}
