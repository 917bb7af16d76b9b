/*
 * Each entry carries ids, a claim flag, phone, class number, star count and pinyin fields.
 * getItemType returns the stored type. equals and hashCode compare only the first character of
 * real_name.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 学生花名册条目
 */
public class TeacherRosterInfoEntity implements MultiItemEntity, Serializable {
    public int type;
    public int hot_rate; // 热度
    public int if_claim;//认领标识  1:已认领  2:未认领
    public String real_name; //名称
    public int sid;
    public int uid;
    public String phone;
    public int class_no;

    //////以下为学生用///////////////
    public int star_count;
    //////////////////////////
    public String pinyin;
    public String initials;
    public String firstLetter;
    public int frequencyCount;

    @Override
    public int getItemType() {
        return type;
    }

    // 以姓名首字判断相等
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TeacherRosterInfoEntity entity = (TeacherRosterInfoEntity) o;
        // An empty or null name on either side makes entries unequal, unless both are the same
        // object, which the identity check above already accepted.
        if (TextUtils.isEmpty(real_name) || TextUtils.isEmpty(entity.real_name)) return false;
        // Compares only the first UTF-16 char. For example, "Anna" equals "Alex" because both
        // start with 'A'. A HashSet therefore keeps one entry per first letter.
        return real_name.substring(0,1).equals(entity.real_name.substring(0,1));
    }

    @Override
    public int hashCode() {
        // Matches equals: names with the same first char get the same hash, and an empty or null
        // name hashes to 0.
        if (TextUtils.isEmpty(real_name)) return 0;
        return real_name.substring(0,1).hashCode();
    }

    @Override
    public String toString() {
        // Lists every field, quoting the String ones.
        return "TeacherRosterInfoEntity{" +
                "type=" + type +
                ", hot_rate=" + hot_rate +
                ", if_claim=" + if_claim +
                ", real_name='" + real_name + '\'' +
                ", sid=" + sid +
                ", uid=" + uid +
                ", phone='" + phone + '\'' +
                ", class_no=" + class_no +
                ", star_count=" + star_count +
                ", pinyin='" + pinyin + '\'' +
                ", initials='" + initials + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", frequencyCount=" + frequencyCount +
                '}';
    }
}
