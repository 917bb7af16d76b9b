package com.pelbelor.enteacher.aphone.jmessage;

import cn.jpush.im.android.api.content.CustomContent;

/**
 * Article link sent to parents as a JMessage custom message; the values travel as string fields
 * of the custom content, so a received one is read back with the copy constructor.
 */
public class ShareContent2 extends CustomContent {
    private static final String KEY_GUID = "guid";
    private static final String KEY_TITLE = "title";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_MODULE_NAME = "module_name";
    private static final String KEY_COVER_IMG_URL = "cover_img_url";

    ShareContent2(String guid, String title, String remark, String moduleName, String coverImageUrl) {
        setStringValue(KEY_GUID, guid);
        setStringValue(KEY_TITLE, title);
        setStringValue(KEY_REMARK, remark);
        setStringValue(KEY_MODULE_NAME, moduleName);
        setStringValue(KEY_COVER_IMG_URL, coverImageUrl);
    }

    public ShareContent2(CustomContent content) {
        for (java.util.Map.Entry<String, String> entry : content.getAllStringValues().entrySet()) {
            setStringValue(entry.getKey(), entry.getValue());
        }
    }

    public String getTitle() {
        return getStringValue(KEY_TITLE);
    }

    public String getRemark() {
        return getStringValue(KEY_REMARK);
    }

    public String getModuleName() {
        return getStringValue(KEY_MODULE_NAME);
    }

    public String getCoverImageUrl() {
        return getStringValue(KEY_COVER_IMG_URL);
    }

    /** Same article page as ShareArticleEntity.getShareUrl, by the article guid. */
    public String getArticleUrl() {
        return "https://web.school.example/views/godson-in-right-way/article.html?guid=" + getStringValue(KEY_GUID) + "#/articleshare";
    }
}
