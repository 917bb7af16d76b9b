/*
 * Binds LiveJoinUserActivity's list and its refresh layout to the activity's fields, and clears
 * them again in unbind(), which may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveJoinUserActivity_ViewBinding implements Unbinder {
    private LiveJoinUserActivity target;

    @UiThread
    public LiveJoinUserActivity_ViewBinding(LiveJoinUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveJoinUserActivity_ViewBinding(LiveJoinUserActivity target, View source) {
        // Both views are required: a missing id or a wrong view type throws, naming the field.
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.swipRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swip_refreshlayout, "field 'swipRefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveJoinUserActivity target = this.target;
        // After the first call target is null, so calling unbind() again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.swipRefreshlayout = null;
    }
}
