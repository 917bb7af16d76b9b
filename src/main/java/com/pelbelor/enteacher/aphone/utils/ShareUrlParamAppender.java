package com.pelbelor.enteacher.aphone.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.List;

import zhl.common.share.SocializeShareEntity;

/**
 * Adds the teacher's context to the web pages the app opens (business_id, subject_id) and, for
 * shared links, who shared them (teacher_uid). A parameter the url already has is left as it is.
 */
public class ShareUrlParamAppender {

    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        UserEntity user = App.getCurrentUser();
        url = appendParam(url, "business_id", String.valueOf(user.business_id));
        url = appendParam(url, "subject_id", String.valueOf(user.subject_id));
        return url;
    }

    public static void appendShareParams(SocializeShareEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.share_url)) {
            return;
        }
        String url = appendCommonParams(entity.share_url);
        entity.share_url = appendParam(url, "teacher_uid", String.valueOf(App.getCurrentUser().user_id));
    }

    public static void appendShareParamsToList(List<SocializeShareEntity> entities) {
        if (entities == null) {
            return;
        }
        for (SocializeShareEntity entity : entities) {
            appendShareParams(entity);
        }
    }

    public static void appendParams(List<SocializeShareEntity> entities) {
        appendShareParamsToList(entities);
    }

    private static String appendParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || uri.getQueryParameter(key) != null) {
            return url;
        }
        // The fragment (single-page routes like "#/articleshare") stays at the end.
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String separator = base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + separator + key + "=" + Uri.encode(value) + fragment;
    }
}
