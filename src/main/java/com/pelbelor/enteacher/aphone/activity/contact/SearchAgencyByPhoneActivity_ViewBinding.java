/*
 * Wires SearchAgencyByPhoneActivity to its layout. The constructor binds the phone and name fields
 * and the done button into the activity. Clicks on done and on the back icon go to onViewClick.
 * unbind nulls those fields, removes both listeners and throws if it is called a second time.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SearchAgencyByPhoneActivity_ViewBinding implements Unbinder {
  private SearchAgencyByPhoneActivity target;

  private View submitView;

  private View backView;

  @UiThread
  public SearchAgencyByPhoneActivity_ViewBinding(SearchAgencyByPhoneActivity target) {
    // The window's decor view is the lookup root, so all ids must exist in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAgencyByPhoneActivity_ViewBinding(final SearchAgencyByPhoneActivity target,
      View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_org_name, "field 'etName'", EditText.class);
    View view;
    // The done view fills the typed tvDone field and is also kept as submitView, so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    this.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // The back icon is bound only for clicks; backView exists solely so the listener can be
    // removed later.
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
    SearchAgencyByPhoneActivity target = this.target;
    // Nulling the target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etName = null;
    target.tvDone = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
