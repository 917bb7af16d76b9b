/*
 * Binds QRScanningActivity's zbarView by id and sends clicks on the back, image and lamp buttons
 * to onViewClicked through debouncing listeners. It keeps the three button views so unbind can
 * detach their listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelbelor.enteacher.aphone.R;

public class QRScanningActivity_ViewBinding implements Unbinder {
  private QRScanningActivity target;

  private View backView;

  private View imageView;

  private View lampView;

  @UiThread
  public QRScanningActivity_ViewBinding(QRScanningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRScanningActivity_ViewBinding(final QRScanningActivity target, View source) {
    this.target = target;

    // Throws if zbar_view is missing or is not a ZXingView.
    target.zbarView = Utils.findRequiredViewAsType(source, R.id.zbar_view, "field 'zbarView'", ZXingView.class);
    View view;
    // The quoted text names the target method in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp, "method 'onViewClicked'");
    lampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRScanningActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zbarView = null;

    // Each listener holds the activity, so detaching it drops that reference.
    backView.setOnClickListener(null);
    backView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    lampView.setOnClickListener(null);
    lampView = null;
  }
}
