/*
 * Orders roster entries so that every entry whose firstLetter is "#" comes after all the others;
 * entries on the same side of that split are ordered by their pinyin string.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;

import java.util.Comparator;

/**
 * 按姓名拼音排序，首字母为 "#" 的排在最后（firstLetter、pinyin 由调用方先填好）
 */
public class PinyinComparator implements Comparator<TeacherRosterInfoEntity> {

    @Override
    public int compare(TeacherRosterInfoEntity lhs, TeacherRosterInfoEntity rhs) {
        boolean lhsOther = "#".equals(lhs.firstLetter);
        boolean rhsOther = "#".equals(rhs.firstLetter);
        if (lhsOther != rhsOther) {
            // Example: lhs "#" against rhs "b" gives 1, so lhs sorts later.
            return lhsOther ? 1 : -1;
        }
        // A null pinyin counts as empty, so it sorts before any non-empty pinyin.
        String a = lhs.pinyin == null ? "" : lhs.pinyin;
        String b = rhs.pinyin == null ? "" : rhs.pinyin;
        return a.compareTo(b);
    }
}
