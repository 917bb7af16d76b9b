/*
 * Turns small integers into Chinese text: grade ids become grade names, and whole numbers from
 * -1000 to 1000 become Chinese numerals. toChineseNumber handles the sign, the range and trailing
 * zeros, and hands the magnitude to a recursive appendChinese that writes digits and units into
 * one shared StringBuilder.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

/**
 * 数字转汉字（头部汉字化）
 */
public class ChineseFormatUtils {

    private static String[] grades = new String[]{"", "一年级", "二年级", "三年级", "四年级",
            "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};

    //年级（id）转换成中文名称
    public static String getGradeName(int id){
        // Ids outside 0..12 fall back to index 0, the entry that names no grade. Indexes 10 to 12
        // are the three senior high years.
        if(id < 0 || id > grades.length-1){
            id = 0;
        }
        return grades[id];
    }

    public static String formatGrade(int id) {
        return getGradeName(id);
    }










    private static char[] digitChars={'零','一','二','三','四','五','六','七','八','九','十'};
    private static char[] unitChars={'十','百','千','万'};
    private static int[] unitValues = {10,100,1000,10000};

    /**
     * Writes num into sb from the largest fitting unit down, recursing on the quotient and then
     * the remainder. It can leave a trailing 零, so 20 is built as 二十零, and toChineseNumber strips
     * it. Values 11 to 19 take the last branch, so 15 is 十五 with no leading 一.
     */
    private static int appendChinese(int num, StringBuilder sb) {
        if (num <= 10) {
            sb.append(digitChars[num]);
        } else if(num >= 20){
            for (int i = 3; i >= 0; i--) {
                if (num >= unitValues[i]) {
                    appendChinese(num / unitValues[i], sb);
                    sb.append(unitChars[i]);

                    // Inside a larger unit, a remainder below the next unit gets a 零, so 105
                    // becomes 一百零五. A remainder whose next-unit digit is 1 gets an explicit 一, so
                    // 115 becomes 一百一十五, because the recursive call alone would write only 十五.
                    if (i > 0) {
                        int surplus = num % unitValues[i];
                        if (surplus < unitValues[i-1]) {
                            sb.append(digitChars[0]);
                        }
                        if (surplus / unitValues[i-1] == 1) {
                            sb.append(digitChars[1]);
                        }
                    }

                    appendChinese(num % unitValues[i], sb);
                    break;
                }
            }
        } else{
            sb.append(unitChars[0]);
            sb.append(digitChars[num%10]);
        }
        return -1;
    }
    
    public static String toChineseNumber(int num) {
        if(num == 0){
            return "零";
        }
        
        // Values beyond ±1000 come back as plain decimal digits.
        if(num < -1000 || num > 1000){
            return String.valueOf(num);
        }
        StringBuilder sb = new StringBuilder();
        if(num < 0){
            sb.append('负');
        }
        num = Math.abs(num);
        appendChinese(num, sb);

        // Strips every trailing 零, so 100, built as 一百零零, comes out as 一百. num is non-zero here,
        // so some text always remains.
        while (sb.lastIndexOf(String.valueOf(digitChars[0])) == sb.length() - 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
