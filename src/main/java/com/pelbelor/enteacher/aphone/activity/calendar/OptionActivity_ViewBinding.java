/*
 * Assigns OptionActivity's CardCheckBoxView from its layout by id, and unbind sets it back to
 * null; a second unbind throws.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.CardCheckBoxView;

public class OptionActivity_ViewBinding implements Unbinder {
  private OptionActivity target;

  @UiThread
  public OptionActivity_ViewBinding(OptionActivity target) {
    // Looks views up under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionActivity_ViewBinding(OptionActivity target, View source) {
    this.target = target;

    // Throws if check_box is missing or is not a CardCheckBoxView.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CardCheckBoxView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
  }
}
