/*
 * Copies the message fragment's list view and swipe-refresh container out of its inflated layout
 * into the fragment's fields. unbind later sets those fields back to null, so the fragment keeps
 * no views once its layout is gone. Binding happens once, in the constructor, and unbind may then
 * run exactly once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TeacherHomeSystemMessageFragment_ViewBinding implements Unbinder {
    private TeacherHomeSystemMessageFragment target;

    @UiThread
    public TeacherHomeSystemMessageFragment_ViewBinding(TeacherHomeSystemMessageFragment target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id, or if the view found there has
        // another type.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherHomeSystemMessageFragment target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.srlRefresh = null;
    }
}
