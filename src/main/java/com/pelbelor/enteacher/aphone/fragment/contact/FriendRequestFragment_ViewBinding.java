/*
 * Finds FriendRequestFragment's RecyclerView and SwipeRefreshLayout by id when constructed and
 * assigns them to its fields. unbind sets both fields back to null, and a second call throws
 * because target is already cleared.
 */
package com.pelbelor.enteacher.aphone.fragment.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class FriendRequestFragment_ViewBinding implements Unbinder {
    private FriendRequestFragment target;

    @UiThread
    public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
        this.target = target;


        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.swipeRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendRequestFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields is what lets the fragment's callbacks detect that its view is
        // gone.
        target.recycler = null;
        target.swipeRefreshlayout = null;
    }
}
