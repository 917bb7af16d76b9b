/*
 * Binds the two views that ChooseClassActivity marks with @BindView. The constructor looks them up
 * by id in the source view, which defaults to the window's decor view, and fails if either is
 * missing or of the wrong type. unbind nulls both fields.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class ChooseClassActivity_ViewBinding implements Unbinder {
  private ChooseClassActivity target;

  @UiThread
  public ChooseClassActivity_ViewBinding(ChooseClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseClassActivity_ViewBinding(ChooseClassActivity target, View source) {
    this.target = target;

    target.rvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rvClass'", RecyclerView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseClassActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvClass = null;
    target.rlLoadingView = null;
  }
}
