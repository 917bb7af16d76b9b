/*
 * Binds the two views CatalogPhotoListFragment uses, looking each up by id in the inflated layout
 * and failing if one is missing or of the wrong type. unbind nulls those fields and the stored
 * target, and a second call throws IllegalStateException.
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

public class CatalogPhotoListFragment_ViewBinding implements Unbinder {
  private CatalogPhotoListFragment target;

  @UiThread
  public CatalogPhotoListFragment_ViewBinding(CatalogPhotoListFragment target, View source) {
    this.target = target;

    // The quoted field names go into the error message when a lookup fails.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogPhotoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLoading = null;
    target.mRecyclerView = null;
  }
}
