/*
 * Connects SetNetConfigActivity to its layout. Each view is looked up by id under a root view,
 * cast to its field's type and stored in the activity, and the two buttons get click listeners
 * that forward to onViewClicked. The button views are also kept here so that unbind can detach
 * their listeners and clear the activity's fields.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SetNetConfigActivity_ViewBinding implements Unbinder {
  private SetNetConfigActivity target;

  private View btnConfigView;

  private View btnGoWebView;

  @UiThread
  public SetNetConfigActivity_ViewBinding(SetNetConfigActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNetConfigActivity_ViewBinding(final SetNetConfigActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when a required view is missing
    // or has another type.
    target.cbIsQk = Utils.findRequiredViewAsType(source, R.id.cb_is_qk, "field 'cbIsQk'", CheckBox.class);
    target.rbOnline = Utils.findRequiredViewAsType(source, R.id.rb_online, "field 'rbOnline'", RadioButton.class);
    target.rb110 = Utils.findRequiredViewAsType(source, R.id.rb_110, "field 'rb110'", RadioButton.class);
    target.rbDebug = Utils.findRequiredViewAsType(source, R.id.rb_debug, "field 'rbDebug'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'btnConfig' and method 'onViewClicked'");
    target.btnConfig = Utils.castView(view, R.id.btn_config, "field 'btnConfig'", Button.class);
    btnConfigView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_web, "field 'btnGoWeb' and method 'onViewClicked'");
    target.btnGoWeb = Utils.castView(view, R.id.btn_go_web, "field 'btnGoWeb'", Button.class);
    btnGoWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNetConfigActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbIsQk = null;
    target.rbOnline = null;
    target.rb110 = null;
    target.rbDebug = null;
    target.rg = null;
    target.btnConfig = null;
    target.etUrl = null;
    target.btnGoWeb = null;

    // Detaching the listeners drops their references to the activity.
    btnConfigView.setOnClickListener(null);
    btnConfigView = null;
    btnGoWebView.setOnClickListener(null);
    btnGoWebView = null;
  }
}
