/*
 * ButterKnife binding: the constructor looks up the two required views in source and assigns them
 * to the fragment's fields. unbind clears those fields and the target. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ReciteBookFragment_ViewBinding implements Unbinder {
  private ReciteBookFragment target;

  @UiThread
  public ReciteBookFragment_ViewBinding(ReciteBookFragment target, View source) {
    this.target = target;

    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciteBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBook = null;
    target.rlLoadingView = null;
  }
}
