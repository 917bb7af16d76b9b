/*
 * Uses ButterKnife to bind HandWriteFragment's views. The constructor looks up rv_content and
 * rl_loading in the source view and writes them into the fragment's fields, and unbind nulls those
 * fields again. The lookups are optional, so a missing id leaves a field null instead of throwing.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HandWriteFragment_ViewBinding implements Unbinder {
  private HandWriteFragment target;

  @UiThread
  public HandWriteFragment_ViewBinding(HandWriteFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findOptionalViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.rlLoadingView = Utils.findOptionalViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWriteFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.rlLoadingView = null;
  }
}
