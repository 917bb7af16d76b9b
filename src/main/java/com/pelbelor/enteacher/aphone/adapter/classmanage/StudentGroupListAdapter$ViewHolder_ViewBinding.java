/*
 * Binds the group name TextView into a StudentGroupListAdapter holder and clears it again. The
 * constructor looks the view up in the row and stores it on the holder. unbind nulls the field and
 * allows only one call.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentGroupListAdapter.ViewHolder target;

  @UiThread
  public StudentGroupListAdapter$ViewHolder_ViewBinding(StudentGroupListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_group_name is missing from the row or is not a TextView, and the message names
    // the field.
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentGroupListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroupName = null;
  }
}
