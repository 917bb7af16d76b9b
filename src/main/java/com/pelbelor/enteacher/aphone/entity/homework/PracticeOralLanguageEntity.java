/*
 * Holds one row of the oral practice list. getItemType returns type, so a MultiItemEntity adapter
 * can show a title row or a sentence row.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.SentenceDataEntity;

/**
 * 口语语音练习实体
 **/
public class PracticeOralLanguageEntity implements MultiItemEntity {
    /**
     * These two values are the row types the adapter tells apart: 1 for a content row and 2 for a
     * title row.
     */
    public final static int TYPE_CONTENT = 1;
    public final static int TYPE_TITLE = 2;
    public int type;

    public SentenceDataEntity sentenceDataEntity;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Leaves type at 0, which matches neither constant, until the field is set.
     */
    public PracticeOralLanguageEntity() {

    }

    public PracticeOralLanguageEntity(int type, SentenceDataEntity sentenceDataEntity) {
        this.type = type;
        this.sentenceDataEntity = sentenceDataEntity;
    }
}
