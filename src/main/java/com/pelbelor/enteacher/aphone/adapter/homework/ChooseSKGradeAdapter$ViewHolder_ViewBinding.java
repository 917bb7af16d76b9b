/*
 * Assigns the book-name text, grade-name text and container layout of a
 * ChooseSKGradeAdapter.ViewHolder from one row by id, and unbind nulls them again.
 * ButterKnife.bind in the holder's constructor uses this class. A missing or mistyped view throws
 * IllegalStateException, and a second unbind throws because target is already null.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseSKGradeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseSKGradeAdapter.ViewHolder target;

  @UiThread
  public ChooseSKGradeAdapter$ViewHolder_ViewBinding(ChooseSKGradeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_book_name = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tv_book_name'", TextView.class);
    target.tv_bookgrade_name = Utils.findRequiredViewAsType(source, R.id.tv_book_grade_name, "field 'tv_bookgrade_name'", TextView.class);
    target.ll_skgrade = Utils.findRequiredViewAsType(source, R.id.ll_skgrade, "field 'll_skgrade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSKGradeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.tv_book_name = null;
    target.tv_bookgrade_name = null;
    target.ll_skgrade = null;
  }
}
