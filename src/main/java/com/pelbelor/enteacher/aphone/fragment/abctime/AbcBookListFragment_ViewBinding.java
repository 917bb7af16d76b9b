/*
 * Connects AbcBookListFragment's annotated fields to the views in its inflated layout and routes
 * clicks on ll_book_level to onViewClicked; unbind undoes all of this. The constructor runs on the
 * UI thread with the fragment's root view, and a required view that is missing or of the wrong
 * type makes the lookup throw.
 */
package com.pelbelor.enteacher.aphone.fragment.abctime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class AbcBookListFragment_ViewBinding implements Unbinder {
    private AbcBookListFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View viewLlBookLevel;

    @UiThread
    public AbcBookListFragment_ViewBinding(final AbcBookListFragment target, View source) {
        this.target = target;

        View view;
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvBookLevel = Utils.findRequiredViewAsType(source, R.id.tv_book_level, "field 'mTvBookLevel'", TextView.class);
        target.mIvGroupUp = Utils.findRequiredViewAsType(source, R.id.iv_group_up, "field 'mIvGroupUp'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_book_level, "field 'mLLBookLevel' and method 'onViewClicked'");
        target.mLLBookLevel = Utils.castView(view, R.id.ll_book_level, "field 'mLLBookLevel'", LinearLayout.class);
        viewLlBookLevel = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so one burst of taps opens the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws because target is already null; nulling the fields drops the fragment's
     * references to its destroyed views.
     */
    @Override
    @CallSuper
    public void unbind() {
        AbcBookListFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLoading = null;
        target.mRecyclerView = null;
        target.mTvBookLevel = null;
        target.mIvGroupUp = null;
        target.mLLBookLevel = null;

        viewLlBookLevel.setOnClickListener(null);
        viewLlBookLevel = null;

    }
}
