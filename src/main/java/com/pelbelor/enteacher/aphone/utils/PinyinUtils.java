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
        char[] arr = chinese.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (char curChar : arr) {
            // Only characters above 128 are looked up; ASCII characters are appended unchanged.
            if (curChar > 128) {
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curChar, defaultFormat);
                    // A null array means pinyin4j has no reading for the character, and the
                    // character is then dropped.
                    if (temp != null) {
                        // Takes the first letter of the first reading; for example, a character
                        // read as zhong adds z.
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curChar);
            }
        }
        // \W removes every character that is not an ASCII letter, digit or underscore, so spaces
        // and leftover symbols disappear before trim runs.
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 全拼
     *
     * @param inputString 中文
     * @return 拼音全拼
     */
    public static String toPinyin(String inputString) {
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes lv.
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        // Only leading and trailing whitespace is trimmed; inner spaces are kept in the output.
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    if (temp != null && temp.length > 0) {
                        // The first reading is used and readings are joined with no separator, so
                        // 中国 becomes zhongguo.
                        output += temp[0];
                    }
                } else {
                    output += Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e){
            // On a format error, the pinyin built so far is returned.
            e.printStackTrace();
        }
        return output;
    }
}
