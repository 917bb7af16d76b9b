/*
 * Binds the detail activity's RecyclerView and loading view by id, failing with the field name if
 * either is missing or of the wrong type. unbind nulls both fields and drops the activity
 * reference, so a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ReportStatisticsDetailActivity_ViewBinding implements Unbinder {
    private ReportStatisticsDetailActivity target;

    @UiThread
    public ReportStatisticsDetailActivity_ViewBinding(ReportStatisticsDetailActivity target) {
        // Uses the window's decor view as the lookup root, so both views are searched for across
        // the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportStatisticsDetailActivity_ViewBinding(ReportStatisticsDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mLoadingView'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportStatisticsDetailActivity target = this.target;
        // A null target means unbind already ran, so calling it again throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
