/*
 * Binds the group list screen. It fills the activity's tabLayout, recyclerView and emptyView
 * fields from the given root and routes back-button taps to onViewClick. unbind clears those
 * fields and the listener and can run only once.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  private MyGroupsActivity target;

  private View backView;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(final MyGroupsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout change fails here at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_chat, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ehv_chat, "field 'emptyView'", EmptyHintView.class);
    View view;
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
    // A local copy is kept so the fields can still be cleared after this.target is nulled. Nulling
    // this.target is what makes a repeat call throw.
    MyGroupsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.emptyView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
