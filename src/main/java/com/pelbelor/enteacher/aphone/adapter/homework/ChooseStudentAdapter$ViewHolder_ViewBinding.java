/*
 * Binds the four views of a student row into ChooseStudentAdapter.ViewHolder and clears them
 * again. ButterKnife.bind in the holder constructor creates this binding. Each lookup throws when
 * the inflated layout lacks the id, so the layout and these ids must change together.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class ChooseStudentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseStudentAdapter.ViewHolder viewHolder;

  @UiThread
  public ChooseStudentAdapter$ViewHolder_ViewBinding(ChooseStudentAdapter.ViewHolder target,
      View source) {
    // Kept so unbind can reach the same holder later; null afterwards marks the binding as
    // released.
    this.viewHolder = target;
    target.img_student = Utils.findRequiredViewAsType(source, R.id.img_student, "field 'img_student'", SimpleDraweeView.class);
    target.tv_studentName = Utils.findRequiredViewAsType(source, R.id.tv_studentName, "field 'tv_studentName'", TextView.class);
    target.tv_studentPhone = Utils.findRequiredViewAsType(source, R.id.tv_studentPhoneNum, "field 'tv_studentPhone'", TextView.class);
    target.cb_student = Utils.findRequiredViewAsType(source, R.id.cb_chooseStudent, "field 'cb_student'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStudentAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      // A second unbind is an error rather than a no-op.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.img_student = null;
    viewHolder.tv_studentName = null;
    viewHolder.tv_studentPhone = null;
    viewHolder.cb_student = null;
  }
}
