/*
 * Connects ChooseStudentActivity's annotated fields to the views of its layout. It also forwards
 * clicks on the confirm button and the select-all text to onClickView through debouncing
 * listeners. Each required lookup throws an exception naming the field when the id is absent or
 * the view has another type. unbind clears the fields and listeners and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseStudentActivity_ViewBinding implements Unbinder {
    private ChooseStudentActivity target;
    /**
     * The clickable views are kept here so unbind can still detach their listeners after target's
     * fields have been nulled.
     */
    private View btNextView;
    private View selectAllView;

    @UiThread
    public ChooseStudentActivity_ViewBinding(ChooseStudentActivity target) {
        // Searches the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseStudentActivity_ViewBinding(final ChooseStudentActivity target, View source) {
        this.target = target;

        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        View btNext = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClickView'");
        target.mBtNext = Utils.castView(btNext, R.id.bt_next, "field 'mBtNext'", Button.class);
        btNextView = btNext;
        // The debouncing listener filters rapid repeated clicks before calling onClickView.
        btNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tv_allCount = Utils.findRequiredViewAsType(source, R.id.tv_allStudentCount, "field 'tv_allCount'", TextView.class);
        View selectAll = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tv_selectAll' and method 'onClickView'");
        target.tv_selectAll = Utils.castView(selectAll, R.id.tv_selectAll, "field 'tv_selectAll'", TextView.class);
        selectAllView = selectAll;
        selectAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseStudentActivity target = this.target;
        // target is nulled first, so a second call fails here instead of acting on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLoading = null;
        target.mRecyclerView = null;
        target.mToolbarTitle = null;
        target.mBtNext = null;
        target.tv_allCount = null;
        target.tv_selectAll = null;

        btNextView.setOnClickListener(null);
        btNextView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
