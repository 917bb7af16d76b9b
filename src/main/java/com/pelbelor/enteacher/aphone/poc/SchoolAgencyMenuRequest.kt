/*
 * Builds the parameterless request for the campus menu. The map carries only an op_path, and
 * ReaderResult.postBFY sends it with a token that parses a list of SchoolAgencyMenu.
 */
package com.pelbelor.enteacher.aphone.poc

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.entity.SchoolAgencyMenu
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 *
 * 获取校园中菜单
 */
class SchoolAgencyMenuRequest : BaseRequest() {


    override fun createRequest(vararg params: Any?): ZHLRequest? {
        // Any params passed in are ignored.
        return getSchoolAgencyMenu()
    }

    fun getSchoolAgencyMenu(): ZHLRequest? {
        val map = HashMap<String, Any>()
        map["op_path"] = "purview.menu.getappschoolagencymenu"
        val typeToken = SchoolAgencyMenuRequest.SchoolAgencyMenuType()
        // This request uses postBFY, unlike the postEdu and postUser calls in the other request
        // classes.
        return ReaderResult(typeToken).postBFY(map) as ZHLRequest
    }



    /**
     * 获取校园中菜单 Request
     */
    class SchoolAgencyMenuType : TypeToken<List<SchoolAgencyMenu>>()
}
