/*
 * Fills CommonInnerActivity's three @BindView fields with views looked up by id under a root view,
 * and unbind sets them back to null. ButterKnife.bind(this) in onCreate reaches the one-argument
 * constructor, which uses the window's decor view as the root.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class CommonInnerActivity_ViewBinding implements Unbinder {
  private CommonInnerActivity target;

  @UiThread
  public CommonInnerActivity_ViewBinding(CommonInnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonInnerActivity_ViewBinding(CommonInnerActivity target, View source) {
    this.target = target;

    // Each lookup checks the view against the field's declared type and names the field, so a
    // missing id or a wrong type fails right here.
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonInnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so calling unbind a second time throws.
    this.target = null;

    target.rlLoadingView = null;
    target.rvContent = null;
    target.bottomBar = null;
  }
}
