/*
 * Connects KTBCameraActivity's annotated fields to views found under a root view and routes clicks
 * on the back icon and the take-photo button to target.onViewClicked. unbind reverses this, and a
 * second unbind call throws.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.CameraSurfaceView;

public class KTBCameraActivity_ViewBinding implements Unbinder {
  private KTBCameraActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View ivLeftView;

  private View takePhotoView;

  @UiThread
  public KTBCameraActivity_ViewBinding(KTBCameraActivity target) {
    // With no explicit root, views are searched under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KTBCameraActivity_ViewBinding(final KTBCameraActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout; the description string
    // names the field in that message.
    target.cvCamera = Utils.findRequiredViewAsType(source, R.id.cv_camera, "field 'cvCamera'", CameraSurfaceView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // After one click, DebouncingOnClickListener ignores further clicks on any debounced view
    // until the main thread runs the re-enable that click posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_take_photo, "field 'btTakePhoto' and method 'onViewClicked'");
    target.btTakePhoto = Utils.castView(view, R.id.bt_take_photo, "field 'btTakePhoto'", Button.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KTBCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.cvCamera = null;
    target.ivLeft = null;
    target.btTakePhoto = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
