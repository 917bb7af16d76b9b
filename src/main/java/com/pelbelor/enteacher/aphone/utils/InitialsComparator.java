/*
 * Orders InitialsEntity items for a sorted list. Entities whose first letter is A to Z come before
 * all others. Two letter-initial entities are compared character by character by the pinyin of
 * their names, and when one name's pinyin is a prefix of the other's, the shorter name comes
 * first. Two entities whose first letters are both non-letters compare as equal.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.entity.InitialsEntity;

import java.util.Comparator;

/**
 * 按名称拼音排序，首字母为字母的排在前面
 */
public class InitialsComparator implements Comparator<InitialsEntity> {


    @Override
    public int compare(InitialsEntity lhs, InitialsEntity rhs) {
        return compareNames(lhs, rhs);
    }

    private int compareNames(InitialsEntity lhs, InitialsEntity rhs) {
        // Upper-casing lets lower-case initials count as letters; getFirstLetter must return a
        // non-empty string, or charAt(0) throws.
        char a = lhs.getFirstLetter().toUpperCase().charAt(0);
        char b = rhs.getFirstLetter().toUpperCase().charAt(0);
        if (a >= 'A' && a <= 'Z') {
            // a、b都为字母的时候
            if (b >= 'A' && b <= 'Z') {
                int LName = lhs.getName().length();
                int RName = rhs.getName().length();
                int n = Math.min(LName, RName);
                // 比较每个字符的拼音是否相同
                for (int i = 0; i < n; i++) {
                    // 将每个字符转换成拼音
                    String lhsStr = PinyinUtils.toPinyin(lhs.getName().substring(i, i + 1));
                    // Characters are converted one at a time, so multi-character pinyin is
                    // compared per character rather than across the whole name.
                    String rhsStr = PinyinUtils.toPinyin(rhs.getName().substring(i, i + 1));
                    // 拼音不同则返回不同拼音的比较结果
                    if (!lhsStr.equals(rhsStr)) {
                        return lhsStr.compareTo(rhsStr);
                    }
                }
                // lhsStr与rhsStr完全相同，则比较长度
                if (lhs.getName().length() > rhs.getName().length()) {
                    return 1;
                }
                return LName == RName ? 0 : -1;
            }
        } else {
            // A non-letter initial sorts after a letter initial and ties with another non-letter
            // initial.
            return (b >= 'A' && b <= 'Z') ? 1 : 0;
        }
        // Reached only when lhs starts with a letter and rhs does not, so lhs sorts first.
        return -1;
    }


}
