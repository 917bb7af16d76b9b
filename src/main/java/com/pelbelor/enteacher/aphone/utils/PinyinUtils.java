package com.pelbelor.enteacher.aphone.utils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */

public class PinyinUtils {
    /**
     * 首字母
     *
     * @param chinese 中文
     * @return 拼音首字母
     */
    public static String toFirstLetters(String chinese) {
        StringBuffer pybf = new StringBuffer();
        // Characters above 128 are looked up and the first letter of their first reading is kept.
        // Other characters are kept as they are.
        char[] arr = chinese.toCharArray();
        f.b.a.k.b_2 defaultFormat = new f.b.a.k.b_2();
        defaultFormat.e(f.b.a.k.a_2.b);
        defaultFormat.f(f.b.a.k.c_2.b);
        for (char curChar : arr) {
            if (curChar > 128) {
                try {
                    String[] temp = f.b.a.e_2.i(curChar, defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A failed lookup drops the character.
                    e.printStackTrace();
                }
            } else {
                pybf.append(curChar);
            }
        }
        // Removes every character that is not a letter, digit or underscore, e.g. "a b" becomes
        // "ab".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 全拼
     *
     * @param inputString 中文
     * @return 拼音全拼
     */
    public static String toPinyin(String inputString) {
        f.b.a.k.b_2 format = new f.b.a.k.b_2();
        format.e(f.b.a.k.a_2.b);
        format.f(f.b.a.k.c_2.b);
        format.g(f.b.a.k.d_2.b);
        char[] input = inputString.trim().toCharArray();
        String output = "";
        // The try covers the whole loop, so a lookup failure returns only the part built so far.
        try {
            for (char curchar : input) {
                // Only characters U+4E00–U+9FA5 are converted, using the first reading. Everything
                // else is copied as it is.
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = f.b.a.e_2.i(curchar, format);
                    if (temp != null && temp.length > 0) {
                        output += temp[0];
                    }
                } else {
                    output += Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e){
            e.printStackTrace();
        }
        return output;
    }
}
