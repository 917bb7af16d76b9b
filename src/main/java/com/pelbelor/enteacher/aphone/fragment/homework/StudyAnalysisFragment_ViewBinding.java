/*
 * Butter Knife binding for the fragment's list field: the constructor looks up the list view by id
 * and fails if it is absent or of another type. unbind sets the field back to null.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudyAnalysisFragment_ViewBinding implements Unbinder {
  private StudyAnalysisFragment target;

  @UiThread
  public StudyAnalysisFragment_ViewBinding(StudyAnalysisFragment target, View source) {
    this.target = target;

    target.mLvAnalysis = Utils.findRequiredViewAsType(source, R.id.lv_analysis, "field 'mLvAnalysis'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyAnalysisFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvAnalysis = null;
  }
}
