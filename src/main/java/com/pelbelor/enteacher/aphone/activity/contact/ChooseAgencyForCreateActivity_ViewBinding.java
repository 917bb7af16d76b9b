/*
 * Connects ChooseAgencyForCreateActivity to its layout: it looks up the title, tab layout and
 * pager views by id, stores them in the activity's fields, and makes the back button call
 * onViewClick through a debouncing listener. unbind reverses this once, nulling those fields and
 * detaching the listener, and throws if called again.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;

public class ChooseAgencyForCreateActivity_ViewBinding implements Unbinder {
  private ChooseAgencyForCreateActivity target;

  private View viewBack;

  @UiThread
  public ChooseAgencyForCreateActivity_ViewBinding(ChooseAgencyForCreateActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAgencyForCreateActivity_ViewBinding(final ChooseAgencyForCreateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the view is missing or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_choose_mode, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    viewBack = view;
    // The debouncing listener drops rapid repeat taps.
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
    ChooseAgencyForCreateActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching already-nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
