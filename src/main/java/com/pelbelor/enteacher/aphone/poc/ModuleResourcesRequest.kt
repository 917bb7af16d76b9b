/*
 * Builds the request for a module's course resources. createRequest passes two Int parameters to
 * getModuleResources, which maps them to module_id and subject_id with an op_path and posts the
 * map through ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc

import com.google.gson.reflect.TypeToken
import com.pelbelor.enteacher.aphone.entity.CourseResourceEntity
import zhl.common.request.BaseRequest
import zhl.common.request.ZHLRequest

/**
 * 根据模块类型获取模块资源信息
 */
class ModuleResourcesRequest: BaseRequest() {

    override fun createRequest(vararg params: Any?): ZHLRequest? {
        // params[0] is the module type and params[1] the subject id; a missing or non-Int element
        // throws.
        return getModuleResources(params[0] as Int,params[1] as Int)
    }

    fun getModuleResources(moduleType: Int, subjectId: Int): ZHLRequest? {
        val map = HashMap<String, Any>()
        // The moduleType argument is sent under the key module_id.
        map["module_id"] = moduleType
        map["subject_id"] = subjectId
        map["op_path"] = "course.study.getmoduleresourcesbymoduleid"

        // The response is parsed into a CourseResourceEntity.
        val typeToken = ModuleResourcesType()
        return ReaderResult(typeToken).postEdu(map) as ZHLRequest
    }

    /**
     * 根据模块类型获取模块资源信息 Request
     */
    class ModuleResourcesType: TypeToken<CourseResourceEntity>()

}
