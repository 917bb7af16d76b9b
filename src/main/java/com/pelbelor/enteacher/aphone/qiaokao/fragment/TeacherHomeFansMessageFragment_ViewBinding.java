/*
 * Finds rv_content and srl_refresh in the fragment's inflated view and assigns them to its fields.
 * unbind clears those fields again.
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

public class TeacherHomeFansMessageFragment_ViewBinding implements Unbinder
{
    private TeacherHomeFansMessageFragment target;

    @UiThread
    public TeacherHomeFansMessageFragment_ViewBinding(TeacherHomeFansMessageFragment target, View source)
    {
        this.target = target;

        // The lookup also checks the type; a missing or wrong view fails here rather than at first
        // use.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TeacherHomeFansMessageFragment target = this.target;
        // A second unbind throws, so each bind must be matched by exactly one unbind, as
        // onDestroyView does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.srlRefresh = null;
    }
}
