/*
 * Looks up the four views of a ChooseGroupAdapter.ViewHolder row by id, assigns them to the
 * holder's fields, and nulls them again on unbind. ButterKnife.bind in the holder's constructor
 * reaches this class by its name. The stored target names the holder to clear and also records
 * whether unbind has already run, since a second call throws.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseGroupAdapter.ViewHolder target;

  @UiThread
  public ChooseGroupAdapter$ViewHolder_ViewBinding(ChooseGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException when an id is absent or the view has another type, and names
    // the field in the message.
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_chooseStudent_group, "field 'tv_group'", TextView.class);
    target.cb_group = Utils.findRequiredViewAsType(source, R.id.cb_chooseGroup, "field 'cb_group'", CheckBox.class);
    target.tv_studentCount = Utils.findRequiredViewAsType(source, R.id.tv_studentCount, "field 'tv_studentCount'", TextView.class);
    target.rl_chooseGroup = Utils.findRequiredViewAsType(source, R.id.rl_chooseGroup_range, "field 'rl_chooseGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupAdapter.ViewHolder target = this.target;
    // target becomes null right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_group = null;
    target.cb_group = null;
    target.tv_studentCount = null;
    target.rl_chooseGroup = null;
  }
}
