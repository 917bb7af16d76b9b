/*
 * Binds the activity's recycler view, next button, loading view and empty-state frame by id, and
 * routes clicks on the next button and the join-class link to onViewClicked through debouncing
 * listeners. unbind releases every binding and listener and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseGradeReportActivity_ViewBinding implements Unbinder {
    private ChooseGradeReportActivity target;

    private View viewBtNext;

    private View viewGotoJoinClass;

    @UiThread
    public ChooseGradeReportActivity_ViewBinding(ChooseGradeReportActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseGradeReportActivity_ViewBinding(final ChooseGradeReportActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The next button is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.flClassEmpty = Utils.findRequiredViewAsType(source, R.id.fl_class_empty, "field 'flClassEmpty'", FrameLayout.class);
        // The join-class link is not a field; its view is kept only so that unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_goto_join_class, "method 'onViewClicked'");
        viewGotoJoinClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseGradeReportActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtNext = null;
        target.mRlLoading = null;
        target.flClassEmpty = null;

        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
        viewGotoJoinClass.setOnClickListener(null);
        viewGotoJoinClass = null;
    }
}
