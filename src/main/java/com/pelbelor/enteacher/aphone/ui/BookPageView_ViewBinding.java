/*
 * Binding that fills BookPageView's image field from a view tree and clears it again; unbind may
 * run only once per binding.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class BookPageView_ViewBinding implements Unbinder {
  private BookPageView target;

  @UiThread
  public BookPageView_ViewBinding(BookPageView target) {
    this(target, target);
  }

  @UiThread
  public BookPageView_ViewBinding(BookPageView target, View source) {
    this.target = target;

    // Looks the view up by id and type; a missing or wrongly typed view throws instead of leaving
    // the field null.
    target.mIvBookPage = Utils.findRequiredViewAsType(source, R.id.iv_book_page, "field 'mIvBookPage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind call fails the check above.
    this.target = null;

    target.mIvBookPage = null;
  }
}
