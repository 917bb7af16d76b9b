/*
 * Binds the eight view fields of a list-row holder to views looked up by id in one row view, and
 * clears them again on unbind. The constructor fills every field from the given row and fails with
 * a message naming the field when an id is missing or has the wrong type. unbind nulls the same
 * fields and may run only once.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentDetailFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks this binding as spent.
   */
  private StudentDetailFragment.MyAdapter.ViewHolder target;

  @UiThread
  public StudentDetailFragment$MyAdapter$ViewHolder_ViewBinding(StudentDetailFragment.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvCostTime = Utils.findRequiredViewAsType(source, R.id.tv_cost_time, "field 'mTvCostTime'", TextView.class);
    target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
    target.mIvCommentMark = Utils.findRequiredViewAsType(source, R.id.iv_comment_mark, "field 'mIvCommentMark'", ImageView.class);
    target.mLurged = Utils.findRequiredViewAsType(source, R.id.ll_urged, "field 'mLurged'", LinearLayout.class);
    target.mTvurged = Utils.findRequiredViewAsType(source, R.id.tv_urged, "field 'mTvurged'", TextView.class);
    target.mIvIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIvIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDetailFragment.MyAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row views be collected even if the holder object outlives
    // them.
    target.mTvName = null;
    target.mTvScore = null;
    target.mTvCostTime = null;
    target.mTvSubmitTime = null;
    target.mIvCommentMark = null;
    target.mLurged = null;
    target.mTvurged = null;
    target.mIvIndicator = null;
  }
}
