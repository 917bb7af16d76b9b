/*
 * Binds MicroLessonHomeActivity's search box, record and pen labels, tab layout and view pager
 * from a view tree. Clicks on the two labels are sent to the activity's onViewClicked. unbind()
 * nulls those fields and detaches both listeners; it may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;

public class MicroLessonHomeActivity_ViewBinding implements Unbinder {
  private MicroLessonHomeActivity target;

  private View recordView;

  private View penView;

  @UiThread
  public MicroLessonHomeActivity_ViewBinding(MicroLessonHomeActivity target) {
    // With the decor view as root, the activity's layout must already be set before this binding
    // is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroLessonHomeActivity_ViewBinding(final MicroLessonHomeActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // tvRecord and tvPen are both fields and click targets, so each raw view is kept to let
    // unbind() detach its listener.
    View view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    recordView = view;
    // The debouncing listener ignores rapid repeat taps. It calls through the captured target, so
    // the label and pen clicks share one handler that receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pen, "field 'tvPen' and method 'onViewClicked'");
    target.tvPen = Utils.castView(view, R.id.tv_pen, "field 'tvPen'", TextView.class);
    penView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_common, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroLessonHomeActivity target = this.target;
    // Calling unbind() twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvRecord = null;
    target.tvPen = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // The listeners still hold the captured target after the fields are nulled. Removing them
    // releases the activity from the views.
    recordView.setOnClickListener(null);
    recordView = null;
    penView.setOnClickListener(null);
    penView = null;
  }
}
