/*
 * Wires SearchAgencyByNameActivity to its layout. The constructor finds the organization text
 * field, the clear icon and the search list under the given root view and stores them in the
 * activity's fields. It sends clicks on the clear icon and the back icon to the activity's
 * onViewClick. unbind reverses all of this and can run only once, because the first call nulls the
 * target.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SearchAgencyByNameActivity_ViewBinding implements Unbinder {
  private SearchAgencyByNameActivity target;

  private View clearView;

  private View backView;

  @UiThread
  public SearchAgencyByNameActivity_ViewBinding(SearchAgencyByNameActivity target) {
    // The window's decor view is the lookup root, so every id bound below must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAgencyByNameActivity_ViewBinding(final SearchAgencyByNameActivity target,
      View source) {
    this.target = target;

    target.etOrg = Utils.findRequiredViewAsType(source, R.id.et_org, "field 'etOrg'", EditText.class);
    View view;
    // This one view is both the typed ivClear field and clearView, so unbind can later detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_edit, "field 'ivClear' and method 'onViewClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_edit, "field 'ivClear'", ImageView.class);
    this.clearView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search_org, "field 'rvSearch'", RecyclerView.class);
    // The back icon gets no field on the activity. Its view is kept in backView only so unbind can
    // remove the listener.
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
    SearchAgencyByNameActivity target = this.target;
    // A second unbind throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOrg = null;
    target.ivClear = null;
    target.rvSearch = null;

    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
