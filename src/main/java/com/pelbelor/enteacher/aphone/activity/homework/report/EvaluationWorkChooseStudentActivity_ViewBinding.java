/*
 * Fills the five view fields of EvaluationWorkChooseStudentActivity by id and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the
 * id is missing or the view is of another type.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

/**
 * @desc 评价作业-选择学生
 */
public class EvaluationWorkChooseStudentActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private EvaluationWorkChooseStudentActivity target;

    @UiThread
    public EvaluationWorkChooseStudentActivity_ViewBinding(EvaluationWorkChooseStudentActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluationWorkChooseStudentActivity_ViewBinding(EvaluationWorkChooseStudentActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.img_allcheck = Utils.findRequiredViewAsType(source, R.id.img_allcheck, "field 'img_allcheck'", ImageView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_evaluationhomework_choosestudent_count, "field 'tv_score'", TextView.class);
        target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_homework, "field 'tv_commit'", TextView.class);
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluationWorkChooseStudentActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.img_allcheck = null;
        target.tv_score = null;
        target.tv_commit = null;
        target.rlLoadingView = null;
    }
}
