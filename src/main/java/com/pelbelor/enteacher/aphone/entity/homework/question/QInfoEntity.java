/*
 * Represents one question record with JSON content and answer strings. It lazily builds the parsed
 * detail and the user's answer. These two fields and the sub-question list are marked Transient
 * for the xUtils database layer. Equality and hashing use only question_guid, so records sharing a
 * guid count as one in sets and maps.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.utils.DensityUtils;

public class QInfoEntity implements Serializable {

    public String question_guid;
    public int parent_id;           // 所属父题
    public String parent_guid;      // 所属父题
    public int model_id;
    public int if_collection;       // 是否收藏
    public int has_arranged;        // 是否已布置
    public int degree_value;        // 难度系数
    public int classify;            // 题目类型
    public String content;          // 题目内容(JSON格式)
    public String answer;           // 题目答案(JSON格式)
    public String remark;           // 题目解析
    public int source;              // 题目来源
    public String audio_url;
    public String analysis; // 试题解析


    @Transient
    private QDetailEntity questionDetail;
    @Transient
    private QUserAnswerEntity userAnswer; // 用户答案
    @Transient
    public List<QInfoEntity> subQuestionList = new ArrayList<>();
    public boolean isSelect = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QInfoEntity that = (QInfoEntity) o;

        // Two null guids compare equal, which matches hashCode returning 0 for a null guid.
        return question_guid != null ? question_guid.equals(that.question_guid) : that.question_guid == null;

    }

    public QDetailEntity getQuestionDetail() {
        // Parses only while the cache is null. If content is empty, nothing is parsed and null is
        // returned. If Gson throws, the field stays null, so every later call tries again.
        if (questionDetail == null && !DensityUtils.isEmpty(content)) {
            try {
                questionDetail = AbsResult.getGsonConverter().fromJson(content, QDetailEntity.class);
            } catch (Exception ignore) {
            }
        }
        return questionDetail;
    }

    public QUserAnswerEntity getUserAnswer() {
        // The answer is created once and cached, so every later call returns the same object for
        // callers to fill in.
        if (userAnswer == null) {
            userAnswer = new QUserAnswerEntity();
            userAnswer.question_guid = question_guid;
            userAnswer.degree = degree_value;
            // Only questions with classify 3 copy the parent guid. All others leave the answer's
            // parent_guid null.
            if (classify == 3) {
                userAnswer.parent_guid = parent_guid;
            }
        }
        return userAnswer;
    }

    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int hashCode() {
        return question_guid != null ? question_guid.hashCode() : 0;
    }
}
