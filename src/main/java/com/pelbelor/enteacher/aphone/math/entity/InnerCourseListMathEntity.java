/*
 * Holds one course-catalog entry, nested through math_child_catalog_list, with names in two
 * languages plus lock, score and progress values. Entries compare and hash by catalog_id only, and
 * clone is shallow.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 内容  （1.body.course_list里的课程目录列表1、2、3级的数据）
 */
public class InnerCourseListMathEntity implements Serializable, Cloneable {

    /**
     * 课程目录ID
     */
    public int catalog_id;
    /**
     * 课程目录中文
     */
    public String catalog_zh_text;
    /**
     * 课程目录英文
     */
    public String catalog_en_text;
    /**
     * 需要安排出的题量(自选的题目)
     */
    public int sel_count;
    /**
     * 安排出的题量（如果为零 说明 没有布置作业）
     */
    public int has_arranged;
    /**
     * 准分数
     */
    public int score;
    /**
     * 是否被锁住 0-否，1-是
     */
    public int lock;
    public String image_url;

    //次数
    public int play_count;
    //状态 0 未做完 1已完成
    public int study_status;
    //排序
    public int sort;

    /**
     * Children of the same type; a clone shares this list with the original.
     */
    public List<InnerCourseListMathEntity> math_child_catalog_list;


    /**
     * Falls back to the Chinese text when the English text is null or empty: with an empty English
     * name and a Chinese name "A", this returns "A"; if both are empty, the Chinese value is
     * returned as it is.
     */
    public String getCatalog_en_text() {
        return TextUtils.isEmpty(catalog_en_text) ? catalog_zh_text : catalog_en_text;
    }

    /**
     * Mirror of getCatalog_en_text: an empty Chinese name yields the English one.
     */
    public String getCatalog_zh_text() {
        return TextUtils.isEmpty(catalog_zh_text) ? catalog_en_text : catalog_zh_text;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        InnerCourseListMathEntity that = (InnerCourseListMathEntity) o;

        return catalog_id == that.catalog_id;
    }

    @Override
    public int hashCode() {
        // Matches equals: the id alone is the hash.
        return catalog_id;
    }
}
