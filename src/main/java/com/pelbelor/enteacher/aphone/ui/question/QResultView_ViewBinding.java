/*
 * Connects QResultView's annotated fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id under source, checks that the view exists and has the
 * expected type, and assigns it to the target; unbind nulls those fields and works only once.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class QResultView_ViewBinding implements Unbinder {
  private QResultView target;

  /**
   * Uses the target itself as the root to search.
   */
  @UiThread
  public QResultView_ViewBinding(QResultView target) {
    this(target, target);
  }

  @UiThread
  public QResultView_ViewBinding(QResultView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", RelativeLayout.class);
    target.mIbCloseResult = Utils.findRequiredViewAsType(source, R.id.ib_close_result, "field 'mIbCloseResult'", ImageButton.class);
    target.mTvResultTip1 = Utils.findRequiredViewAsType(source, R.id.tv_result_tip1, "field 'mTvResultTip1'", TextView.class);
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollContent'", ScrollView.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mBtnRecord'", Button.class);
    target.mBtnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'mBtnFeedback'", Button.class);
    target.mTvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'mTvAddTime'", TextView.class);
    target.mTvSourceTag = Utils.findRequiredViewAsType(source, R.id.tv_source_tag, "field 'mTvSourceTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QResultView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMain = null;
    target.mIbCloseResult = null;
    target.mTvResultTip1 = null;
    target.mScrollContent = null;
    target.mBtnRecord = null;
    target.mBtnFeedback = null;
    target.mTvAddTime = null;
    target.mTvSourceTag = null;
  }
}
