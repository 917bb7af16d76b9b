/*
 * Fills the view fields of ChooseGradeHomeworkAdapter.ViewHolder from one inflated list row and
 * clears them again later. ButterKnife.bind in the holder's constructor finds this class by its
 * name and runs the constructor. The constructor looks up eleven views by id and assigns them
 * directly into the holder's package-visible fields. unbind sets the same fields back to null. The
 * stored holder reference is the only state, and it also decides whether unbind may still run.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseGradeHomeworkAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; it becomes null after the first unbind.
   */
  private ChooseGradeHomeworkAdapter.ViewHolder target;

  @UiThread
  public ChooseGradeHomeworkAdapter$ViewHolder_ViewBinding(ChooseGradeHomeworkAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the row or the view has a
    // different type. The quoted field name is used in that message.
    target.mImgGrade = Utils.findRequiredViewAsType(source, R.id.img_choosegrade_item, "field 'mImgGrade'", ImageView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_choosegrade_class, "field 'mTvClass'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'mCheckBox'", CheckBox.class);
    target.mTvStudent = Utils.findRequiredViewAsType(source, R.id.tv_gradeStudentCount, "field 'mTvStudent'", TextView.class);
    target.mRlRange = Utils.findRequiredViewAsType(source, R.id.rl_chooseGrade_range, "field 'mRlRange'", RelativeLayout.class);
    // lineView and vLine are plain View fields, so they use the untyped lookup and need no cast.
    target.lineView = Utils.findRequiredView(source, R.id.v_line, "field 'lineView'");
    target.mTvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mTvRange'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.view_line, "field 'vLine'");
    target.tv_zeroStudent = Utils.findRequiredViewAsType(source, R.id.tv_zeroStudent, "field 'tv_zeroStudent'", TextView.class);
    target.tv_inviteStudent = Utils.findRequiredViewAsType(source, R.id.tv_inviteStudent, "field 'tv_inviteStudent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGradeHomeworkAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding ends here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even while the holder object
    // itself is still referenced.
    target.mImgGrade = null;
    target.mTvGrade = null;
    target.mTvClass = null;
    target.mCheckBox = null;
    target.mTvStudent = null;
    target.mRlRange = null;
    target.lineView = null;
    target.mTvRange = null;
    target.vLine = null;
    target.tv_zeroStudent = null;
    target.tv_inviteStudent = null;
  }
}
