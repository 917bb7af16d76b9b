/*
 * Builds a question title from module, catalog, part and question names, prefixing the module name
 * only when it has the 第…页 page form.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public class PageTitleFormatter {
    // 如：章节名为：数学--小学--五年级--教科版，子章节名为：第10.1页/第一页/第一节/...则子章节名称直接用“第10.1页”=“第1页”=“第一节”
    private static Pattern PAGE_PATTERN = Pattern.compile("^第.*页$");

    public static String formatQuestionName(String module_name, String catalog_name, String part_name, String ques_name) {
        // 有章节则取子章节名/章节名
        if (TextUtils.isEmpty(module_name)) {
            module_name = catalog_name;
            // 没有章节则取教材名称/教材名称
        }
        // A null catalog fallback becomes empty so the pattern matcher never receives null.
        if(module_name ==null)module_name="";
        if (!TextUtils.isEmpty(part_name)) {// 有节，拼上节类型
            // E.g. module "第3页", part "A", question "Q1" gives "第3页 A Q1", while a module such as
            // "Unit 2" gives "A Q1".
            if (PAGE_PATTERN.matcher(module_name).matches()) { // 第X页，则在前面拼上页名
                return String.format(Locale.CHINA, "%s %s %s", module_name, part_name, ques_name);
            } else {
                return String.format(Locale.CHINA, "%s %s", part_name, ques_name);
            }
        } else {// 无节，是第X页则直接拼上子章节名称
            if (PAGE_PATTERN.matcher(module_name).matches()) {
                return String.format(Locale.CHINA, "%s %s", module_name, ques_name);
            } else {
                return String.format(Locale.CHINA, "%s", ques_name);
            }

        }
    }
}
