/*
 * Connects a CatalogListAdapter.ViewHolder to its row view: the constructor finds tv_title and
 * stores it in mTvTitle, failing if the view is missing or not a TextView, and unbind clears that
 * field. A second unbind throws, because the first one drops the target reference.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CatalogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CatalogListAdapter.ViewHolder target;

  @UiThread
  public CatalogListAdapter$ViewHolder_ViewBinding(CatalogListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
