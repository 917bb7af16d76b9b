/*
 * Binds the three views RecommendArticleFragment needs. The constructor looks each one up by id in
 * the inflated root and assigns it to the fragment's field. unbind nulls those fields and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.fragment.homeschool;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class RecommendArticleFragment_ViewBinding implements Unbinder {
    private RecommendArticleFragment target;

    @UiThread
    public RecommendArticleFragment_ViewBinding(RecommendArticleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or has another type,
        // so a layout change fails at bind time.
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.mRvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'mRvArticle'", RecyclerView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendArticleFragment target = this.target;
        // Clearing target first makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLoading = null;
        target.mRvArticle = null;
        target.mSrlRefresh = null;
    }
}
