/*
 * Binds a HandwritingHomeworkFragment's view fields to views looked up by id in a source layout,
 * and sends clicks on five views to the fragment's single onViewClicked(View) handler, which tells
 * them apart by the view it receives. The constructor does every lookup and listener setup. unbind
 * undoes both by nulling the fragment's fields and detaching the listeners. Each binding can be
 * unbound only once.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.Button;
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
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

public class HandwritingHomeworkFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private HandwritingHomeworkFragment target;

    /**
     * These five references exist only so unbind can detach the click listeners later.
     */
    private View viewSetup;
    private View viewCancel;
    private View viewLeft;
    private View viewRight;
    private View viewConfirm;

    @UiThread
    public HandwritingHomeworkFragment_ViewBinding(final HandwritingHomeworkFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that failure message.
        target.mVpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mVpImage'", HackyViewPager.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Two-step lookup: the plain view is found first so it can be cast into the field and also
        // kept in viewSetup for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_setup, "field 'mTvSetup' and method 'onViewClicked'");
        target.mTvSetup = Utils.castView(view, R.id.tv_setup, "field 'mTvSetup'", TextView.class);
        viewSetup = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
        target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'mLlChoose'", LinearLayout.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
        target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
        target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound for its click only: no fragment field is set, so the fragment sees this view only
        // as the argument to onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HandwritingHomeworkFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views, so the view tree can be
        // released while the fragment instance lives on.
        target.mVpImage = null;
        target.mTvTitle = null;
        target.mTvSetup = null;
        target.mLlTitle = null;
        target.mLlChoose = null;
        target.mLlBottom = null;
        target.mRvContent = null;
        target.mBtnCancel = null;
        target.mLlContent = null;
        target.mIvLeft = null;
        target.mIvRight = null;

        // Clearing each listener detaches the anonymous class that captures target, so the views
        // no longer hold the fragment.
        viewSetup.setOnClickListener(null);
        viewSetup = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
