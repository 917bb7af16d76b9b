/*
 * Holds one catalog result row (grade, volume, score, time spent, report id) for a list that mixes
 * homework, morning reading and dubbing rows.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CatalogQuestionResultEntity implements Serializable, MultiItemEntity {

    public int grade_id; //年级id
    public int volume; //册次
    public int catalog_id; //目录id
    public String catalog_name; //目录名称
    public int spend_time; //用时
    public int score; //得分
    public int report_record_id; //报告id
    public String dub_image_url; //配音动画图片地址
    public int type;

    public static final int HOMEWORK_CATEGORY = 1;
    public static final int MORNING_READ_CONTENT = 2;//晨读
    public static final int DUB_COURSE_CONTENT = 3;//配音

    @Override
    public int getItemType() {
        // Returns type unchanged, so it should be one of the three constants. An unset type gives
        // 0, which matches none of them.
        return type;
    }
}
