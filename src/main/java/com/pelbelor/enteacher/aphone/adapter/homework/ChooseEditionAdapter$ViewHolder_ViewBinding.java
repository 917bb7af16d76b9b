/*
 * Connects a ChooseEditionAdapter.ViewHolder to its row view: the constructor finds tv_book_name
 * and stores it in tvBookName, failing if the view is missing or not a TextView, and unbind clears
 * that field. Calling unbind a second time throws, because the first call drops the target
 * reference.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseEditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseEditionAdapter.ViewHolder target;

  @UiThread
  public ChooseEditionAdapter$ViewHolder_ViewBinding(ChooseEditionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseEditionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookName = null;
  }
}
