/*
 * Connects the btn_take_photo view in a CertificateSampleActivity's window to its btnTakePhoto
 * field and routes clicks on it to onViewClicked. unbind reverses both and can run only once per
 * binding.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CertificateSampleActivity_ViewBinding implements Unbinder {
  private CertificateSampleActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View takePhotoView;

  @UiThread
  public CertificateSampleActivity_ViewBinding(CertificateSampleActivity target) {
    // Uses the window's decor view as the search root, so the whole view tree of the activity is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateSampleActivity_ViewBinding(final CertificateSampleActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the tree, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'onViewClicked'");
    target.btnTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'", Button.class);
    takePhotoView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so one tap
    // opens the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateSampleActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTakePhoto = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
