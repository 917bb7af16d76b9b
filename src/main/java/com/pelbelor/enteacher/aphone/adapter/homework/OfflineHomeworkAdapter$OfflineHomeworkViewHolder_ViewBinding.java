/*
 * Attaches the three TextViews of OfflineHomeworkAdapter.OfflineHomeworkViewHolder (paper state,
 * offline content and select button) to their layout ids, and sets them back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class OfflineHomeworkAdapter$OfflineHomeworkViewHolder_ViewBinding implements Unbinder {
  private OfflineHomeworkAdapter.OfflineHomeworkViewHolder target;

  @UiThread
  public OfflineHomeworkAdapter$OfflineHomeworkViewHolder_ViewBinding(
      OfflineHomeworkAdapter.OfflineHomeworkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or is not a TextView. Renaming
    // an id in the layout therefore breaks row creation.
    target.mTvPaperState = Utils.findRequiredViewAsType(source, R.id.tv_paper_state, "field 'mTvPaperState'", TextView.class);
    target.mTvOffLineContent = Utils.findRequiredViewAsType(source, R.id.tv_offLine_content, "field 'mTvOffLineContent'", TextView.class);
    target.mTvSelectPaper = Utils.findRequiredViewAsType(source, R.id.tv_select_paper, "field 'mTvSelectPaper'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineHomeworkAdapter.OfflineHomeworkViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPaperState = null;
    target.mTvOffLineContent = null;
    target.mTvSelectPaper = null;
  }
}
