/*
 * Binds the fragment's list view, summary text and reminder button by id from the inflated layout,
 * and sends button clicks to onViewClicked. unbind nulls the three fields and removes the click
 * listener, and it throws if called a second time.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentDetailFragment_ViewBinding implements Unbinder {
  private StudentDetailFragment target;

  private View sureView;

  @UiThread
  public StudentDetailFragment_ViewBinding(final StudentDetailFragment target, View source) {
    this.target = target;

    target.mLvDetail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'mLvDetail'", ListView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    // The lookup and the type cast are separate steps, so the plain view reference can be kept in
    // sureView for removing its listener later.
    View view = Utils.findRequiredView(source, R.id.add_sure, "field 'addSure' and method 'onViewClicked'");
    target.addSure = Utils.castView(view, R.id.add_sure, "field 'addSure'", Button.class);
    sureView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not send two
    // bulk reminder requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvDetail = null;
    target.tvResult = null;
    target.addSure = null;

    // Removing the listener stops the button from calling into a fragment whose bound fields are
    // already null.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
