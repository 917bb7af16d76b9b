/*
 * Connects the scanner activity to its layout: the constructor looks up four required views by id,
 * stores them in the activity's fields, and routes taps on the back icon to onViewClicked through
 * a debouncing listener. unbind() may run only once; it clears those fields and removes the click
 * listener so the binding no longer refers to the activity or its views.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelbelor.enteacher.aphone.R;

public class ScanLoginResultActivity_ViewBinding implements Unbinder {
  private ScanLoginResultActivity target;

  private View backView;

  @UiThread
  public ScanLoginResultActivity_ViewBinding(ScanLoginResultActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginResultActivity_ViewBinding(final ScanLoginResultActivity target, View source) {
    this.target = target;

    View view;
    target.zbarView = Utils.findRequiredViewAsType(source, R.id.zbar_view, "field 'zbarView'", ZXingView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.tv_scan_hint = Utils.findRequiredViewAsType(source, R.id.tv_scan_hint, "field 'tv_scan_hint'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Rapid repeat taps on the back icon are dropped, so one tap calls onViewClicked once.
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
    ScanLoginResultActivity target = this.target;
    // A second unbind throws IllegalStateException, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zbarView = null;
    target.ivLine = null;
    target.tv_scan_hint = null;
    target.toolbar_title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
