/*
 * Supplies the client credentials and current-user ids that AbsResult asks for, and sends each
 * request to one of the UrlConfig base URLs. Every post helper goes through the overridden post,
 * which turns the op_path parameter into a URL path under the chosen base. upload does the same
 * but builds a FileUploadRequest instead. The response type T is handed to AbsResult as a Class or
 * a TypeToken. Request classes in this package fill a parameter map and pass it to one helper,
 * such as postEdu or postResource.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.AbsResult;
import zhl.common.request.FileUploadRequest;
import zhl.common.request.Request2;
import zhl.common.utils.UrlConfig;

public class ReaderResult<T> extends AbsResult<T> {

    public ReaderResult() {
    }

    public ReaderResult(Class<T> clsT) {
        super(clsT);
    }

    /**
     * Used when T is generic, such as List<SchoolInfoEntity>, because a Class cannot carry the
     * element type.
     */
    public ReaderResult(TypeToken<T> typeToken) {
        super(typeToken);
    }

    @Override
    public String getRequestClientKey() {
        return "YOUR_CLIENT_KEY";
    }

    @Override
    public String getRequestClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public int getRequestSubjectId() {
        // Returns 0 when no user is logged in. App.getCurrentUser is called a second time after
        // the null check, and getRequestBusinessId and getEditionId follow the same pattern.
        return App.getCurrentUser() == null ? 0 : App.getCurrentUser().subject_id;
    }

    @Override
    public int getRequestBusinessId() {
        return App.getCurrentUser() == null ? 0 : App.getCurrentUser().business_id;
    }

    @Override
    public String getRequestSecret() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public int getEditionId() {
        return App.getCurrentUser() == null ? 0 : App.getCurrentUser().edition_id;
    }

    public Request2 uploadFile(Map<String, Object> params) {
        return upload(params, UrlConfig.getFileServerBase());
    }

    public Request2 uploadJsonFile(Map<String, Object> params) {
        // Sends an ordinary post to the file server base, not the FileUploadRequest that upload
        // builds; uploadBFYFile likewise posts.
        return post(params, UrlConfig.getFileServerBase());
    }

    /**
     * 文件上传请求(特殊)
     */
    public Request2 upload(Map<String, Object> params, String apiBase) {
        // With op_path "a.b.c" and base B the URL becomes B/a/b/c; a missing or empty op_path
        // leaves the base unchanged.
        if (params.get("op_path") != null) {
            String opPath = params.get("op_path").toString();
            if (!TextUtils.isEmpty(opPath)) {
                apiBase = apiBase + "/" + opPath.replace(".", "/");
            }
        }
        return new FileUploadRequest(apiBase, params, this);
    }

    /**
     * post请求，op_path 中的 "." 转为 URL 路径拼接到 apiBase 后
     */
    @Override
    public Request2 post(Map<String, Object> params, String apiBase) {
        if (params.get("op_path") != null) {
            String opPath = params.get("op_path").toString();
            if (!TextUtils.isEmpty(opPath)) {
                apiBase = apiBase + "/" + opPath.replace(".", "/");
            }
        }
        // op_path is not removed from params before they are handed to AbsResult.post.
        return super.post(params, apiBase);
    }

    public Request2 uploadBFYFile(Map<String, Object> params) {
        return post(params, UrlConfig.getBfyApiBase());
    }

    public Request2 postBFY(Map<String, Object> params) {
        return post(params, UrlConfig.getBfyApiBase());
    }

    public Request2 postLocal(Map<String, Object> params) {
        return post(params, UrlConfig.getLocalQiaokaoApi());
    }

    public Request2 postEdu(Map<String, Object> params) {
        return post(params, UrlConfig.getEducationApiBase());
    }

    public Request2 postKeTangBao(Map<String, Object> params) {
        return post(params, UrlConfig.getEducationApiByEnv());
    }

    public Request2 postHomework(Map<String, Object> params) {
        return post(params, UrlConfig.getEnglishApiBase());
    }

    public Request2 postQK(Map<String, Object> params) {
        return post(params, UrlConfig.getQiaokaoApiBase());
    }

    public Request2 postUser(Map<String, Object> params) {
        return post(params, UrlConfig.getEducationOrCustomApi());
    }

    public Request2 postMath(Map<String, Object> params) {
        return post(params, UrlConfig.getMathApiBase());
    }

    public Request2 postMessage(Map<String, Object> params) {
        return post(params, UrlConfig.getEnglishEnvApi());
    }

    public Request2 postHyw(Map<String, Object> params) {
        return post(params, UrlConfig.getHywApiBase());
    }

    public Request2 postScan(Map<String, Object> params) {
        return post(params, UrlConfig.getOauthBase());
    }

    public Request2 postResource(Map<String, Object> params) {
        return post(params, UrlConfig.getEducationGatewayApi());
    }

    public Request2 postPay(Map<String, Object> params) {
        // containsKey is true even when the op_path value is null, so such a map goes to the plain
        // education base and post adds no path; only maps without the key go to the pay base.
        if (params.containsKey("op_path")) {
            return post(params, UrlConfig.getEducationApiPlain());
        }
        return post(params, UrlConfig.getPayApiBase());
    }

    public Request2 postPublic(Map<String, Object> params) {
        return post(params, UrlConfig.getEducationEnvApi());
    }
}
