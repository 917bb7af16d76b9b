/*
 * Wires ShowQrcodeActivity to its layout. The constructor binds the three text views and the QR
 * image view into the activity's fields, and sends clicks on the back icon and the scan button to
 * onViewClick. unbind nulls the four fields, removes both listeners, and throws if it runs twice.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ShowQrcodeActivity_ViewBinding implements Unbinder {
  private ShowQrcodeActivity target;

  private View backView;

  private View scanView;

  @UiThread
  public ShowQrcodeActivity_ViewBinding(ShowQrcodeActivity target) {
    // The window's decor view is the lookup root, so every id below must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowQrcodeActivity_ViewBinding(final ShowQrcodeActivity target, View source) {
    this.target = target;

    target.tvToast1 = Utils.findRequiredViewAsType(source, R.id.tv_toast1, "field 'tvToast1'", TextView.class);
    target.tvToast2 = Utils.findRequiredViewAsType(source, R.id.tv_toast2, "field 'tvToast2'", TextView.class);
    target.tvToast3 = Utils.findRequiredViewAsType(source, R.id.tv_toast3, "field 'tvToast3'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    View view;
    // The back icon is bound only for clicks; backView is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // The scan button, like the back icon, has no field on the activity and is kept as scanView
    // only for cleanup.
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClick'");
    this.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowQrcodeActivity target = this.target;
    // Clearing the target first makes a second unbind fail with an exception instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast1 = null;
    target.tvToast2 = null;
    target.tvToast3 = null;
    target.ivQrcode = null;

    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
