/*
 * Binds the ViewHolder's title TextView from the row view when constructed and releases it in
 * unbind. unbind can run only once: it nulls the stored target, so a second call throws
 * IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CatalogListMathAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CatalogListMathAdapter.ViewHolder target;

  @UiThread
  public CatalogListMathAdapter$ViewHolder_ViewBinding(CatalogListMathAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ButterKnife lookup throws if tv_title is missing from the row view or is not a TextView,
    // so a layout change fails here instead of later in convert.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogListMathAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
