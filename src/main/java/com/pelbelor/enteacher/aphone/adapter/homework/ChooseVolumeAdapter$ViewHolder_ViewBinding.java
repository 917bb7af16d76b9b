/*
 * Binds the single book-name TextView of a volume button into ChooseVolumeAdapter.ViewHolder and
 * releases it in unbind, which throws if called twice. A layout without tv_book_name makes the
 * constructor throw.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChooseVolumeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseVolumeAdapter.ViewHolder viewHolder;

  @UiThread
  public ChooseVolumeAdapter$ViewHolder_ViewBinding(ChooseVolumeAdapter.ViewHolder target,
      View source) {
    // Remembered so unbind can null the holder's field later.
    this.viewHolder = target;
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseVolumeAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.tvBookName = null;
  }
}
