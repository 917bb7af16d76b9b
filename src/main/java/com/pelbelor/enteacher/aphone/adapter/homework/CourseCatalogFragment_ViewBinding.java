/*
 * Binds the loading view rl_loading into CourseCatalogFragment and nulls it in unbind. The
 * fragment's onDestroyView calls unbind through the Unbinder that ButterKnife returned.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class CourseCatalogFragment_ViewBinding implements Unbinder {
  private CourseCatalogFragment viewHolder;

  @UiThread
  public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
    this.viewHolder = target;
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCatalogFragment viewHolder = this.viewHolder;
    if (viewHolder == null) {
      // Unbinding twice throws, for example after a second onDestroyView without a new bind.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.mRlLoading = null;
  }
}
