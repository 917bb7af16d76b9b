/*
 * Holds one math question record: its metadata, content materials, child questions and a selection
 * flag. Equality and hashing rest on the question_guids string alone, so lists and sets of these
 * entities treat two records with the same ids as one, whatever their other fields. Fields marked
 * @Transient are left out of xUtils database mapping.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import com.lidroid.xutils.db.annotation.Transient;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * isSelect is outside equals and hashCode, so toggling it does not change where a record is found
 * in a list or set.
 */
public class QInfoMathEntity implements Serializable {

    /**
     * 解析   （已删除）
     */
    public String analysis;
    /**
     * 答案（已删除）
     */
    public String answer;
    /**
     * 难易度
     */
    public int degree_value;
    /**
     * 是否收藏此题 0-否，1-是
     */
    public int if_collection;
    /**
     * 题目的id（已删除）
     */
    public int parent_id;
    /**
     * 题目任务ID
     */
    public String parent_guid;
    /**
     * 已布置(使用则->1)
     */
    public int has_arranged;
    /**
     * 任务类型（已删除）
     */
    public int module_id;
    /**
     * 解析百度云接口(分为,)
     */
    public String remark;
    /**
     * 题目ID分号分隔
     */
    public String question_guids;
    /**
     * 题目内容
     */
    public List<MaterialEntity> content;
    /**
     * 1        同步                0
     * 2        提升                1
     * 3        巩固                2
     * 4        智能推荐            3
     * 5        专题                4
     * <p>
     * source 来源【自本地定义类型】
     */
    public int source;
    /**
     * 题目类型(选择或判断）
     */
    public int classify;

    // 子题目集合
    @Transient
    public List<QInfoMathEntity> subQuestionList = new ArrayList<>();

    //被选中的标志
    public boolean isSelect = false;

    /**
     * Detail object kept only in memory; getQuestionDetail exposes it.
     */
    @Transient
    private QDetailEntity questionDetail;

    @Transient
    private QUserAnswerEntity userAnswer;

    public QDetailEntity getQuestionDetail() {
        return this.questionDetail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        QInfoMathEntity that = (QInfoMathEntity) o;

        // Null-safe: two records with null question_guids are equal, and a null value never equals
        // a non-null one.
        return question_guids != null ? question_guids.equals(that.question_guids) : that.question_guids == null;
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, consistent with equals treating them as equal.
        return question_guids != null ? question_guids.hashCode() : 0;
    }

}
