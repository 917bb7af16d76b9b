package com.pelbelor.enteacher.aphone.entity.homework.course;

import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description  单课内部单元
 */
public class CatalogResourceEntity implements Serializable {

//从上到下的单课单元
    //卡片方式
    public int lock;            //是否锁定
    public int gold;        //金币
    public int get_gold;       //是否已领取
    public String catalogName; //这个单元名称
    public List<MaterialEntity> content;//这个单元内容
    public int course_type; //课程单元类型
    /**
     * isSelect starts false, so a newly built unit is unselected.
     */
    public boolean isSelect; //选中
    public int homework_item_type;//布置跟读1 or 听说2 作业类型

    //上排
    public String superTitle;
    public String topTitle;//显示的名字类似 PEP5 Unit2 C

    //各种练习单元
    public int dub_id; //配音id
    public int module_id;
    public String title;
    public int course_catalog_id;

    /**
     * 课本的id
     */
    public int lesson_id;

    /**
     * 课本单元类型
     */
    public int sort;//内容模块类型（1：动画播放 2：绘本阅读 3：跟读 4：动画配音 5：口语朗读 6：单词 7：句型 8：口语交际 9：基础训练 10：口语演练 0：其他）
    public int source; //10基础训练(没下级) 9口语演练（没下级） 其他只要module对应上了，就有下级

    public int oral_coefficient;//口语训练系数
    public int score;
    public int standard_score;//口语模块的分数
    /**
     * QInfoEntity and SentenceDataEntity are Serializable, which serializing this entity with
     * these lists requires.
     */
    public List<QInfoEntity> qInfoEntities;
    public String material_ids;
    public String question_guids;
    /**
     * Carries one oral module's sentence data on to the next oral module.
     */
    public List<SentenceDataEntity> sentenceDataList;//口语对齐模块 用于保存一个模思的数据传递给下一个口语模块
}
