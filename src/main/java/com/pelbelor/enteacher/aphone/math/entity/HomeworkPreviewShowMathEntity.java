/*
 * Wraps one row of a homework preview list; getItemType returns type so a multi-item adapter can
 * pick the row layout, and only the fields that row kind needs are filled.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.PreviewTitleEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.io.Serializable;

/**
 * Description 数学
 */
public class HomeworkPreviewShowMathEntity implements MultiItemEntity, Serializable {
    //显示样式的type
    public int type;
    //数据
    public QInfoEntity qInfoEntity;
    //数据
    public CatalogLevelBaseEntity courseCatalogEntity;

    public PreviewTitleEntity titleEntity;
    public HomeworkItemTypeEntity itemTypeEntity;
    //标题
    public String title;
    //标题下面的内容个数
    public int title_count;


    /**
     * Leaves type at 0; callers set type and the data fields themselves.
     */
    public HomeworkPreviewShowMathEntity() {
    }

    /**
     * Builds a title row: type is fixed at 100, the count and item_type go into a new
     * PreviewTitleEntity, and title is set empty rather than null.
     */
    public HomeworkPreviewShowMathEntity(HomeworkItemTypeEntity homeworkItemTypeEntity, int title_count, int item_type) {
        type = 100;
        titleEntity = new PreviewTitleEntity(item_type, title_count);
        itemTypeEntity = homeworkItemTypeEntity;
        title = "";
        this.title_count = title_count;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
