/*
 * Orders roster entries by frequencyCount, highest first.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;

import java.util.Comparator;

/**
 * 按姓名首字出现次数从多到少排序（frequencyCount 由调用方先算好）
 */
public class TeacherRosterFrequencyComparator implements Comparator<TeacherRosterInfoEntity> {

    @Override
    public int compare(TeacherRosterInfoEntity lhs, TeacherRosterInfoEntity rhs) {
        // The arguments are swapped to give descending order. Example: counts 5 and 3 give -1, so
        // 5 comes first.
        return Integer.compare(rhs.frequencyCount, lhs.frequencyCount);
    }
}
