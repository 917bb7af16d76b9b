/*
 * Binds GuideActivity's pager, skip and go labels, and debug button by id, and routes skip and go
 * clicks to onViewClicked. unbind clears the fields and detaches both click listeners.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Held so that unbind can remove the click listeners set on these two views.
   */
  private View skipView;
  private View goView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View skipView;
    // The view is looked up once and used both for the field cast and for the listener. A missing
    // id or a wrong class throws.
    skipView = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
    target.mTvSkip = Utils.castView(skipView, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    this.skipView = skipView;
    // A debouncing listener, so rapid repeated taps do not each reach onViewClicked.
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View goView;
    goView = Utils.findRequiredView(source, R.id.tv_go, "field 'mTvGo' and method 'onViewClicked'");
    target.mTvGo = Utils.castView(goView, R.id.tv_go, "field 'mTvGo'", TextView.class);
    this.goView = goView;
    goView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound without any click listener.
    target.change_debug = Utils.findRequiredViewAsType(source, R.id.change_debug, "field 'change_debug'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // target is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvSkip = null;
    target.mTvGo = null;
    target.change_debug = null;

    skipView.setOnClickListener(null);
    skipView = null;
    goView.setOnClickListener(null);
    goView = null;
  }
}
