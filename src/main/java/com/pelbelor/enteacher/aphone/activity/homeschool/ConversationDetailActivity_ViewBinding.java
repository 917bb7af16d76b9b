/*
 * Connects ConversationDetailActivity's annotated fields and click handler to views in its layout.
 * The constructor looks up each required view and assigns it to the matching field. It routes
 * clicks on the more icon, send button and image entry through DebouncingOnClickListener to
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listeners; it can
 * run only once.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ConversationDetailActivity_ViewBinding implements Unbinder {
  private ConversationDetailActivity target;

  /**
   * These click-target references are kept so unbind can detach their listeners after the fields
   * are cleared.
   */
  private View ivMoreView;

  private View btnSendView;

  private View tvImageView;

  @UiThread
  public ConversationDetailActivity_ViewBinding(ConversationDetailActivity target) {
    // With no explicit root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationDetailActivity_ViewBinding(final ConversationDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or has
    // another type.
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    ivMoreView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // tv_image has no field and is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.tv_image, "method 'onViewClicked'");
    tvImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationDetailActivity target = this.target;
    // A second call to unbind fails instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMessage = null;
    target.mEtMessage = null;
    target.mIvMore = null;
    target.mBtnSend = null;
    target.mLlContainer = null;
    target.mLlBottom = null;

    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvImageView.setOnClickListener(null);
    tvImageView = null;
  }
}
