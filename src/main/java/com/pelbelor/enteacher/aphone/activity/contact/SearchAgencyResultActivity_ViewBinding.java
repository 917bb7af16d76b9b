/*
 * Wires SearchAgencyResultActivity to its layout. The constructor binds the result RecyclerView
 * and routes back-icon clicks to onViewClick. unbind nulls the list field, detaches the listener,
 * and refuses to run a second time.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SearchAgencyResultActivity_ViewBinding implements Unbinder {
  private SearchAgencyResultActivity target;

  private View backView;

  @UiThread
  public SearchAgencyResultActivity_ViewBinding(SearchAgencyResultActivity target) {
    // The window's decor view is the lookup root for every id bound below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAgencyResultActivity_ViewBinding(final SearchAgencyResultActivity target,
      View source) {
    this.target = target;

    target.rvSearchAgencyResult = Utils.findRequiredViewAsType(source, R.id.rv_search_agency_result, "field 'rvSearchAgencyResult'", RecyclerView.class);
    View view;
    // The back icon has no field; backView is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAgencyResultActivity target = this.target;
    // Nulling the target on the first call makes repeat calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSearchAgencyResult = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
