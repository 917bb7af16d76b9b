/*
 * Puts a plain-text item with a label on the system clipboard; it gets the system service from the
 * application context held by App, so callers do not pass a Context.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelbelor.enteacher.aphone.App;

/**
 * 复制黏贴工具
 */

public class ClipboardUtils {

    /**
     * 复制到粘贴板
     * @param contentDes 复制内容的标签
     * @param content    复制内容
     */
    public static void copyToClipboard(String contentDes, String content) {
        ClipboardManager cmb = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(contentDes, content); //参数一：标签label，参数二：数据
        cmb.setPrimaryClip(clip);// 将ClipData内容放到系统剪贴板里。
    }
}
