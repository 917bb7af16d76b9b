/*
 * Carries a list of CommentEntity items, reachable through both the public field and the getter,
 * which return the same reference.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;

import java.util.ArrayList;

/**
 * 常用评语数据
 */
public class FrequentCommentEvent {
    public ArrayList<CommentEntity> frequentCommentList;

    public FrequentCommentEvent(ArrayList<CommentEntity> frequentCommentList) {
        this.frequentCommentList = frequentCommentList;
    }

    public ArrayList<CommentEntity> getFrequentCommentList() {
        return frequentCommentList;
    }
}
