/*
 * Binds the fragment's annotated view fields and click handler to an inflated layout. The
 * constructor, run through ButterKnife.bind in the fragment's onCreateView, looks up each view by
 * id, assigns it to the fragment's package-visible field and attaches a debouncing listener that
 * forwards clicks to onViewClicked. unbind, called from the fragment's onDestroyView, nulls those
 * fields and detaches every listener. The clickable views are also kept here so their listeners
 * can be removed later.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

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

public class HandwritingMathHomeworkFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private HandwritingMathHomeworkFragment target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View viewTvSetup;

  private View viewBtnCancel;

  private View viewIvLeft;

  private View viewIvRight;

  private View viewBtnConfirm;

  @UiThread
  public HandwritingMathHomeworkFragment_ViewBinding(final HandwritingMathHomeworkFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.mVpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mVpImage'", HackyViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The lookup and cast are split because the same view both fills the field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'mTvSetup' and method 'onViewClicked'");
    target.mTvSetup = Utils.castView(view, R.id.tv_setup, "field 'mTvSetup'", TextView.class);
    viewTvSetup = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so one
    // fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'mLlChoose'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The confirm button is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HandwritingMathHomeworkFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes that still reference the fragment through
    // target.
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
