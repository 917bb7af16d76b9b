package com.pelbelor.enteacher.aphone.math.mvp.presenter;

import android.content.Context;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.activity.ChooseGradeMathActivity;

import zhl.common.base.BaseView;

/**
 * Starts assigning math homework for the screen it works for: opens the math grade chooser, for
 * one homework type when given, else for all.
 */
public class MathHomeworkPresenter {
    private BaseView view;

    public MathHomeworkPresenter(BaseView view) {
        this.view = view;
    }

    public void assignHomework(HomeworkItemTypeEntity itemType) {
        if (!(view instanceof Context)) {
            return;
        }
        Context context = (Context) view;
        if (itemType != null) {
            ChooseGradeMathActivity.startWithHomeworkItemType(context, itemType);
        } else {
            ChooseGradeMathActivity.start(context);
        }
    }

    public void destroy() {
        view = null;
    }
}
