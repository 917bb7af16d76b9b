/*
 * Sets ConnectBluetoothToastDialog's tvLeft and tvRight to the TextViews with ids tv_left and
 * tv_right under the given root, failing if either is missing or of the wrong type. unbind nulls
 * both fields and may run only once.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ConnectBluetoothToastDialog_ViewBinding implements Unbinder {
  private ConnectBluetoothToastDialog target;

  @UiThread
  public ConnectBluetoothToastDialog_ViewBinding(ConnectBluetoothToastDialog target,
      View source) {
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectBluetoothToastDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvRight = null;
  }
}
