/*
 * Binds and releases the book name view of a TextBookEditionAdapter.ViewHolder in the Butter Knife
 * pattern. The constructor looks up the required text view in the item view, and unbind clears it,
 * throwing if called a second time.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TextBookEditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextBookEditionAdapter.ViewHolder target;

  @UiThread
  public TextBookEditionAdapter$ViewHolder_ViewBinding(TextBookEditionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookEditionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookName = null;
  }
}
