/*
 * Butter Knife binding that fills the four view fields of a list row holder from the row view, and
 * clears them again on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;

public class StudyAnalysisFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudyAnalysisFragment.MyAdapter.ViewHolder target;

  @UiThread
  public StudyAnalysisFragment$MyAdapter$ViewHolder_ViewBinding(StudyAnalysisFragment.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view is
    // of another type, so a layout without these ids cannot bind.
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCvAnalysis = Utils.findRequiredViewAsType(source, R.id.cv_analysis, "field 'mCvAnalysis'", BaseCardView.class);
    target.mBcScore = Utils.findRequiredViewAsType(source, R.id.bc_score, "field 'mBcScore'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyAnalysisFragment.MyAdapter.ViewHolder target = this.target;
    // Unbinding works once: the target reference is dropped before the fields are cleared, so a
    // second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;
    target.mTvTitle = null;
    target.mCvAnalysis = null;
    target.mBcScore = null;
  }
}
