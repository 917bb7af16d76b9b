/*
 * Sets AuthSettingActivity.recyclerAuth to the RecyclerView with id recycler_auth, and clears it
 * again on unbind. It is created when the activity calls ButterKnife.bind(this).
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class AuthSettingActivity_ViewBinding implements Unbinder {
  private AuthSettingActivity target;

  @UiThread
  public AuthSettingActivity_ViewBinding(AuthSettingActivity target) {
    // Without an explicit view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthSettingActivity_ViewBinding(AuthSettingActivity target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a RecyclerView.
    target.recyclerAuth = Utils.findRequiredViewAsType(source, R.id.recycler_auth, "field 'recyclerAuth'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthSettingActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAuth = null;
  }
}
