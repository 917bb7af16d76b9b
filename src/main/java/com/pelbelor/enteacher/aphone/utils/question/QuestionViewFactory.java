/*
 * Picks a question view class by comparing the trunk type string, creates it with the context,
 * passes it the question info and its state, and returns it. createQuestionView is another name
 * for createView.
 */
package com.pelbelor.enteacher.aphone.utils.question;

import android.content.Context;

import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.ui.question.BaseQuestionView;
import com.pelbelor.enteacher.aphone.ui.question.QChooseView;
import com.pelbelor.enteacher.aphone.ui.question.QEmptyView;
import com.pelbelor.enteacher.aphone.ui.question.QJudgeView;
import com.pelbelor.enteacher.aphone.ui.question.QSpeakView;
import com.pelbelor.enteacher.aphone.ui.question.QTargetLinkView;

/**
 * Builds the view of a (sub) question from its trunk's sub type (10 judge, 20 match, 30 choose,
 * 50 follow-read; see QTrunkEntity.type) and hands it the question. Other types get the empty
 * placeholder.
 */
public class QuestionViewFactory {

    public static BaseQuestionView createView(Context context, QInfoEntity info, QStateEntity state) {
        QDetailEntity detail = info.getQuestionDetail();
        // A missing detail or trunk gives a null type, which matches no case below and falls
        // through to the placeholder view; info itself must not be null.
        String type = detail == null || detail.trunk == null ? null : detail.trunk.type;
        BaseQuestionView view;
        // Comparing from the literal side is null-safe, so a null type never throws here.
        if ("10".equals(type)) {
            view = new QJudgeView(context);
        } else if ("20".equals(type)) {
            view = new QTargetLinkView(context);
        } else if ("30".equals(type)) {
            view = new QChooseView(context);
        } else if ("50".equals(type)) {
            view = new QSpeakView(context);
        } else {
            view = QEmptyView.create(context);
        }
        // Every view, the placeholder included, receives the data before it is returned.
        view.setData(info, state);
        return view;
    }

    public static BaseQuestionView createQuestionView(Context context, QInfoEntity info, QStateEntity state) {
        return createView(context, info, state);
    }
}
