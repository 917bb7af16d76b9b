package com.pelbelor.enteacher.aphone.mvp.presenter;

import android.content.Context;

import com.pelbelor.enteacher.aphone.activity.homework.ChooseGradeActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import zhl.common.base.BaseView;

/**
 * Starts assigning homework for the screen it works for: opens the grade chooser, for one
 * homework type when given, else for all.
 */
public class HomeworkPresenter {
    private BaseView view;

    public HomeworkPresenter(BaseView view) {
        this.view = view;
    }

    public void assignHomework(HomeworkItemTypeEntity itemType) {
        if (!(view instanceof Context)) {
            return;
        }
        Context context = (Context) view;
        if (itemType != null) {
            ChooseGradeActivity.startWithHomeworkItemType(context, itemType);
        } else {
            ChooseGradeActivity.start(context);
        }
    }

    public void destroy() {
        view = null;
    }
}
