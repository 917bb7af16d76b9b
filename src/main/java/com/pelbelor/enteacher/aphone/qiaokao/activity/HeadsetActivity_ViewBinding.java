/*
 * Binds the status text, the two state panels, the volume view and the refresh button of a
 * HeadsetActivity, and sends refresh clicks to its onViewClicked(). The refresh view is also held
 * in its own field so unbind can remove its click listener. unbind then nulls every bound field
 * and can run only once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.view.SoundView;

public class HeadsetActivity_ViewBinding implements Unbinder {
  private HeadsetActivity target;

  private View viewRefresh;

  @UiThread
  public HeadsetActivity_ViewBinding(HeadsetActivity target) {
    // The window's decor view is the search root, so setContentView has to have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadsetActivity_ViewBinding(final HeadsetActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.llNoDevice = Utils.findRequiredViewAsType(source, R.id.ll_no_device, "field 'llNoDevice'", LinearLayout.class);
    target.llDeviceConnected = Utils.findRequiredViewAsType(source, R.id.ll_device_connected, "field 'llDeviceConnected'", LinearLayout.class);
    target.svSound = Utils.findRequiredViewAsType(source, R.id.sv_sound, "field 'svSound'", SoundView.class);
    // One lookup serves both the field and the click handler, which is why the message names both,
    // so a missing id points at each use.
    view = Utils.findRequiredView(source, R.id.bt_refresh, "field 'btRefresh' and method 'onViewClicked'");
    // castView checks that the view found is a Button and throws if it is not.
    target.btRefresh = Utils.castView(view, R.id.bt_refresh, "field 'btRefresh'", Button.class);
    viewRefresh = view;
    // Debouncing drops rapid repeat taps, so they do not each re-register the receiver.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadsetActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceStatus = null;
    target.llNoDevice = null;
    target.llDeviceConnected = null;
    target.svSound = null;
    target.btRefresh = null;

    // Removing the listener releases the anonymous listener that captures the activity, before the
    // view reference itself is dropped.
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
