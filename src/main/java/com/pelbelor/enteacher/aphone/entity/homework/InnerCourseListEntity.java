package com.pelbelor.enteacher.aphone.entity.homework;

import android.text.TextUtils;

import java.io.Serializable;

public class InnerCourseListEntity implements Serializable, Cloneable {

    /**
     * Used only as a field value here. Equality and hashing depend on catalog_id alone.
     */
    public int catalog_id;              //id
    public String catalog_en_text;      //英文
    public String catalog_zh_text;      //中文
    public int sel_count = 0;           //已经被几次 选择了 (自己加进去的)
    public String image_url;            //图片地址
    public int lock;                    //是否锁定  付费或者收费
    public int play_count;              //已经被几次选择进本次作业了
    public int score;                   //作业分数
    public int sort;                    //排序
    public int study_status;            //最新的学习状态
    public int has_arranged;            //是否已经存在于你选的题目中了      0-没有,      >0存在

    /**
     * Shallow copy from Object.clone. Every field is a primitive or a String, so the copy shares
     * no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * catalog_id 相同就认为是同一个
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) return false;

        InnerCourseListEntity that = (InnerCourseListEntity) o;

        return catalog_id == that.catalog_id;

    }

    /**
     * Matches equals. Sets and maps treat two entries with the same catalog_id as one, even when
     * sel_count or has_arranged differ.
     */
    @Override
    public int hashCode() {
        return catalog_id;
    }

    @Override
    public String toString() {
        return "InnerCourseListEntity{" +
                "catalog_en_text='" + catalog_en_text + '\'' +
                ", catalog_id=" + catalog_id +
                ", catalog_zh_text='" + catalog_zh_text + '\'' +
                ", image_url='" + image_url + '\'' +
                ", lock=" + lock +
                ", play_count=" + play_count +
                ", score=" + score +
                ", sort=" + sort +
                ", study_status=" + study_status +
                ", has_arranged=" + has_arranged +
                ", sel_count=" + sel_count +
                '}';
    }


    /**
     * Returns the Chinese text when the English text is null, empty or only whitespace.
     */
    public String getCatalog_en_text() {
        return catalog_en_text == null || TextUtils.isEmpty(catalog_en_text.trim()) ? catalog_zh_text : catalog_en_text;
    }

    /**
     * Mirror of the English getter: null or blank Chinese text falls back to English.
     */
    public String getCatalog_zh_text() {
        return catalog_zh_text == null || TextUtils.isEmpty(catalog_zh_text.trim()) ? catalog_en_text : catalog_zh_text;
    }
}
