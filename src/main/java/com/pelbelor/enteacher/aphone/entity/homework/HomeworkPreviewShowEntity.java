/*
 * Holds one row of a multi-type homework preview list. getItemType returns type, so an adapter
 * built on MultiItemEntity picks each row's layout from that field. The four-argument constructor
 * builds a title row; other rows start from the empty constructor and have their fields set
 * directly. Being Serializable, a row can be passed as a whole between screens.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.entity.LetterByCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.PreviewTitleEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.io.Serializable;

/**
 * 作业预览show层
 **/
public class HomeworkPreviewShowEntity implements MultiItemEntity, Serializable {

    public int type;//作业的类型
    public int title_count;//作业的数量
    public String title;

    public PreviewTitleEntity titleEntity;
    public HomeworkItemTypeEntity itemTypeEntity;

    @Override
    public int getItemType() {
        // Returns the raw type field, so a row made with the empty constructor and never given a
        // type reports 0.
        return type;
    }

    public QInfoEntity qInfoEntity;
    public int currentItemType;
    public boolean isFirstShow;//是否是当前标题下的第一个数据

    public CatalogResourceEntity catalogResourceEntity;
    public InnerCourseListEntity courseCatalogEntity;
    public WordByCatalogEntity reciteWordOriEntity;
    public LetterByCatalogEntity reciteLetterOriEntity;
    public WordAnalysisEntity reciteWordEntity;
    public LessonDataEntity reciteBookEntity;
    public HandwritingUnitEntity handWriteListEntity;
    public DubbingEntity dubbingEntity;
    public ABCTimeBookEntity abcTimeBookEntity;


    public HomeworkPreviewShowEntity() {
    }

    public HomeworkPreviewShowEntity(HomeworkItemTypeEntity HomeworkItemTypeEntity, int title_count, int currentItemType) {
        // Every row built by this constructor reports item type 100, so an adapter that switches
        // on getItemType has to use the same value for title rows.
        this.type = 100;
        // The title entity gets the same currentItemType and title_count that are also stored in
        // this row's own fields, so the two copies agree until one of them is changed.
        this.titleEntity = new PreviewTitleEntity(currentItemType, title_count);
        this.itemTypeEntity = HomeworkItemTypeEntity;
        // Set to an empty string rather than left null, so code that reads title on a title row
        // gets "".
        this.title = "";
        this.title_count = title_count;
        this.currentItemType = currentItemType;
    }
}
