/*
 * Connects PaperHomeworkUnitListFragment's two view fields to the views with ids rl_loading and
 * recyclerView in the inflated layout, and sets them back to null on unbind.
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

public class PaperHomeworkUnitListFragment_ViewBinding implements Unbinder {
  private PaperHomeworkUnitListFragment target;

  @UiThread
  public PaperHomeworkUnitListFragment_ViewBinding(PaperHomeworkUnitListFragment target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the field description string is
    // used in the error when it does not.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperHomeworkUnitListFragment target = this.target;
    // Unbinding twice is an error; the target reference is dropped first, so the binding no longer
    // holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLoading = null;
    target.mRecyclerView = null;
  }
}
