/*
 * Binds the join-by-number screen. It fills the activity's etOrgNum and tvJoin fields and sends
 * taps on the join and back buttons to onViewClick. unbind clears both fields and both listeners,
 * and it throws if called again.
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

public class SearchAgencyByIdActivity_ViewBinding implements Unbinder {
  private SearchAgencyByIdActivity target;

  private View joinView;
  private View backView;

  @UiThread
  public SearchAgencyByIdActivity_ViewBinding(SearchAgencyByIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAgencyByIdActivity_ViewBinding(final SearchAgencyByIdActivity target, View source) {
    this.target = target;

    target.etOrgNum = Utils.findRequiredViewAsType(source, R.id.et_org_num, "field 'etOrgNum'", EditText.class);
    View view;
    // One lookup serves both the tvJoin field and the click binding. castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClick'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null, and that null is
    // what makes a second call fail.
    SearchAgencyByIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOrgNum = null;
    target.tvJoin = null;

    joinView.setOnClickListener(null);
    joinView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
