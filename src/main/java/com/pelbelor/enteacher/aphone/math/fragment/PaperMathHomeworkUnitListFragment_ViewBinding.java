/*
 * Looks up a loading view and a RecyclerView in the given root view and stores them on the target
 * fragment, then clears them again on unbind. The constructor fills the fields, and unbind nulls
 * them and may run only once.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class PaperMathHomeworkUnitListFragment_ViewBinding implements Unbinder {

    private PaperMathHomeworkUnitListFragment target;

    @UiThread
    public PaperMathHomeworkUnitListFragment_ViewBinding(PaperMathHomeworkUnitListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the quoted field.
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaperMathHomeworkUnitListFragment target = this.target;
        // A second call throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLoading = null;
        target.mRecyclerView = null;
    }
}
