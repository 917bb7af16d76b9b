/*
 * Holds a row of a subject list that may carry a question. Its item type is fixed when the row is
 * built.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

public class SubjectMultipleItemEntity implements MultiItemEntity {

    /**
     * Gives 1 as the item type for the subject-choice row.
     */
    public static  final  int SELECT_SUBJECT = 1;
    /**
     * Every constructor overwrites the -1 default, and there is no setter, so getItemType returns
     * the value passed in.
     */
    private int type =-1;

    @Override
    public int getItemType() {
        return type;
    }

    public QInfoEntity qInfoEntity;

    public SubjectMultipleItemEntity(int type) {
        this.type = type;
    }

    public SubjectMultipleItemEntity(int type, QInfoEntity qInfoEntity) {
        this.type = type;
        this.qInfoEntity = qInfoEntity;
    }
}
