/*
 * Looks up the recycler list, pull-to-refresh layout and loading view of MainMessageActivity by
 * resource id and stores them in its fields. unbind() later nulls those fields so the activity no
 * longer holds the views.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class MainMessageActivity_ViewBinding implements Unbinder {

    private MainMessageActivity target;

    @UiThread
    public MainMessageActivity_ViewBinding(MainMessageActivity target) {
        // With no source view given, lookups run against the window's decor view, so the
        // activity's content view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainMessageActivity_ViewBinding(MainMessageActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainMessageActivity target = this.target;
        // The first call nulls target, so a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mRlLoading = null;
    }
}
