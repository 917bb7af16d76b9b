/*
 * Binds a HomeworkReportFragment's six view fields to views looked up by id in a source layout,
 * and sends clicks on tv_goto_assign to the fragment's no-argument onViewClicked. unbind nulls
 * those fields and detaches the listener, and can run only once per binding.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HomeworkReportFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the binding as already cleared.
     */
    private HomeworkReportFragment target;

    /**
     * Kept so unbind can remove the click listener from this view.
     */
    private View viewGotoAssign;

    @UiThread
    public HomeworkReportFragment_ViewBinding(final HomeworkReportFragment target, View source) {
        this.target = target;

        View view;
        target.rvRightClassDetail = Utils.findRequiredViewAsType(source, R.id.rv_right_class_detail, "field 'rvRightClassDetail'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        // Looked up once, then used both for the typed field and for the click listener.
        view = Utils.findRequiredView(source, R.id.tv_goto_assign, "field 'tvGotoAssign' and method 'onViewClicked'");
        target.tvGotoAssign = Utils.castView(view, R.id.tv_goto_assign, "field 'tvGotoAssign'", TextView.class);
        viewGotoAssign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onViewClicked, so the handler never learns which view was
                // tapped.
                target.onViewClicked();
            }
        });
        target.tvHomeworkEmpty = Utils.findRequiredViewAsType(source, R.id.tv_homework_empty, "field 'tvHomeworkEmpty'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_go_to_assign, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkReportFragment target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRightClassDetail = null;
        target.swipeLayout = null;
        target.mRlLoading = null;
        target.tvGotoAssign = null;
        target.tvHomeworkEmpty = null;
        target.llEmpty = null;

        // Detaching the listener drops the view's reference to the anonymous class that captures
        // target.
        viewGotoAssign.setOnClickListener(null);
        viewGotoAssign = null;
    }
}
