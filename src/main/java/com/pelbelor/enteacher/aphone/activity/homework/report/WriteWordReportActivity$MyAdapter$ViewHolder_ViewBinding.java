/*
 * Fills a word-list row holder's word, mark and answer views from the row's root view, and sets
 * them back to null on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * its nested-class name plus the _ViewBinding suffix.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class WriteWordReportActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WriteWordReportActivity.MyAdapter.ViewHolder target;

  @UiThread
  public WriteWordReportActivity$MyAdapter$ViewHolder_ViewBinding(
      WriteWordReportActivity.MyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and cast to the declared type, so a row layout without one of these
    // ids makes binding throw.
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWordReportActivity.MyAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
    target.ivMark = null;
    target.tvAnswer = null;
  }
}
