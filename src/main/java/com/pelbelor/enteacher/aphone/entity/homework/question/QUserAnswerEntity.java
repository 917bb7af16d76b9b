/*
 * Stores the user's answer to one question, keyed by question guid, with the parent guid,
 * difficulty, a submit flag and first-attempt correctness. Three nested shapes each pair an item
 * id with a result, a match or typed text.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

/**
 * 用户在进行答题时，每道题的答案
 */
public class QUserAnswerEntity implements Serializable {
    public static class JudgeAnswer implements Serializable{
        public int oid; // （题目或子题）ID
        public int result; // 结果，0为错，1为对
    }
    public static class TargetAnswer implements Serializable{
        public int oid; // （题目或子题）ID
        public int match;
    }
    public static class GapFillingAnswer implements Serializable{
        public int oid; // （题目或子题）ID
        public String input_text;
    }


    @Id
    @JsonHp.Foo
    public int _id;               // 唯一id

    public String question_guid;  // 题目或子题id, 用户保存答案的key
    public String parent_guid;      //父id
    /**
     * Declared as Object, so callers must check the runtime class before casting. Nothing here
     * fixes which of the three shapes it holds.
     */
    public Object answer; // JudgeAnswer  TargetAnswer  GapFillingAnswer
    public int degree;    // 难度系数
    public boolean can_submit;    // 是否可以提交作答
    public int if_right; // 第一次作答对错状态，0错 1对

    @JsonHp.Foo
    public String group_name;       // 小题目分组名
}
