/*
 * Connects the set-gesture screen to its layout. It fills the tip, warning, pattern and button
 * fields and routes clicks on the skip and no-warn buttons to one onClick method. unbind clears
 * the six fields and detaches both listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.widget.LockPatternView;

public class SetGesturePwdActivity_ViewBinding implements Unbinder {
  private SetGesturePwdActivity target;

  private View skipSetView;

  private View noWarnView;

  @UiThread
  public SetGesturePwdActivity_ViewBinding(SetGesturePwdActivity target) {
    // With no root given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGesturePwdActivity_ViewBinding(final SetGesturePwdActivity target, View source) {
    this.target = target;

    target.tvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'tvTopTips'", TextView.class);
    target.tvInfoTips = Utils.findRequiredViewAsType(source, R.id.tv_info_tips, "field 'tvInfoTips'", TextView.class);
    target.lpvPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_patternView, "field 'lpvPatternView'", LockPatternView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip_set_btn, "field 'tvSkipSetBtn' and method 'onClick'");
    // The same view is kept both as the typed button field and in skipSetView, which unbind uses
    // to remove the listener.
    target.tvSkipSetBtn = Utils.castView(view, R.id.tv_skip_set_btn, "field 'tvSkipSetBtn'", TextView.class);
    skipSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick and pass in the clicked view, so the activity tells
        // them apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_warn_btn, "field 'tvNoWarnBtn' and method 'onClick'");
    target.tvNoWarnBtn = Utils.castView(view, R.id.tv_no_warn_btn, "field 'tvNoWarnBtn'", TextView.class);
    noWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGesturePwdActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTips = null;
    target.tvInfoTips = null;
    target.lpvPatternView = null;
    target.tvWarn = null;
    target.tvSkipSetBtn = null;
    target.tvNoWarnBtn = null;

    // Removing the listeners keeps a click after unbind from reaching the released activity.
    skipSetView.setOnClickListener(null);
    skipSetView = null;
    noWarnView.setOnClickListener(null);
    noWarnView = null;
  }
}
