/*
 * Binding helper in the ButterKnife style. It looks up the score ring, score number, result
 * summary and word list in the activity's view tree and stores them in the activity's fields. It
 * also sends clicks on the back view to onViewClicked, which finishes the activity. unbind clears
 * the fields and removes the back listener.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RoundProgressBar;

public class WriteWordReportActivity_ViewBinding implements Unbinder {
  private WriteWordReportActivity target;

  /**
   * The back view has no field on the activity. It is kept here only so unbind can remove its
   * listener.
   */
  private View backView;

  @UiThread
  public WriteWordReportActivity_ViewBinding(WriteWordReportActivity target) {
    // Uses the window's decor view as the root, so it only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteWordReportActivity_ViewBinding(final WriteWordReportActivity target, View source) {
    this.target = target;

    View view;
    target.mRpbScore = Utils.findRequiredViewAsType(source, R.id.rpb_score, "field 'mRpbScore'", RoundProgressBar.class);
    target.mTvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_score_num, "field 'mTvScoreNum'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mLvWords = Utils.findRequiredViewAsType(source, R.id.lv_words, "field 'mLvWords'", ListView.class);
    // Only the click handler is bound for this id. The description names the method for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWordReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRpbScore = null;
    target.mTvScoreNum = null;
    target.mTvResult = null;
    target.mLvWords = null;

    // Removing the listener drops its reference to the activity, so the view no longer calls into
    // it after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
