/*
 * Wires the three text views of an offline-homework row into the holder's fields, and clears them
 * again later. The constructor looks up each view by id in the row's view tree and fails at once
 * if one is missing or is not a TextView. unbind nulls the same fields so the row's views can be
 * released, and it works only once per binding.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class OfflineHomeworkMathAdapter$OfflineHomeworkMathViewHolder_ViewBinding implements Unbinder {
  private OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder target;

  @UiThread
  public OfflineHomeworkMathAdapter$OfflineHomeworkMathViewHolder_ViewBinding(
      OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder target, View source) {
    this.target = target;

    target.mTvPaperState = Utils.findRequiredViewAsType(source, R.id.tv_paper_state, "field 'mTvPaperState'", TextView.class);
    target.mTvOffLineContent = Utils.findRequiredViewAsType(source, R.id.tv_offLine_content, "field 'mTvOffLineContent'", TextView.class);
    target.mTvSelectPaper = Utils.findRequiredViewAsType(source, R.id.tv_select_paper, "field 'mTvSelectPaper'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.mTvPaperState = null;
    target.mTvOffLineContent = null;
    target.mTvSelectPaper = null;
  }
}
