/*
 * Binds the letter fragment's select-all label and letter list. The constructor gives the label a
 * debouncing click listener that calls onViewClicked. unbind() nulls both fields and removes that
 * listener, and throws if called a second time.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CommonLetterFragment_ViewBinding implements Unbinder {
  private CommonLetterFragment target;

  private View selectAllView;

  @UiThread
  public CommonLetterFragment_ViewBinding(final CommonLetterFragment target, View source) {
    this.target = target;

    View view;
    // The select-all view is found without casting so it can be kept for listener removal, then
    // cast into the TextView field.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only bound, not made clickable here; row taps reach the fragment through its adapter
    // instead.
    target.mRvLetters = Utils.findRequiredViewAsType(source, R.id.rv_letters, "field 'mRvLetters'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonLetterFragment target = this.target;
    // A second unbind() throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSelectAll = null;
    target.mRvLetters = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
