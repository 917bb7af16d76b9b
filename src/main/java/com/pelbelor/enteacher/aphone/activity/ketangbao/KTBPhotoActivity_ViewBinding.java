/*
 * Connects KTBPhotoActivity's six annotated fields to views found under a root view. The back
 * icon, the start-sync button and the retry button also get click listeners that call
 * target.onViewClicked. unbind clears the fields and listeners and throws if called twice.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class KTBPhotoActivity_ViewBinding implements Unbinder {
  private KTBPhotoActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View ivLeftView;

  private View startSyncView;

  private View syncAgainView;

  @UiThread
  public KTBPhotoActivity_ViewBinding(KTBPhotoActivity target) {
    // Searches the activity's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KTBPhotoActivity_ViewBinding(final KTBPhotoActivity target, View source) {
    this.target = target;

    // Lookups throw if the id is missing; the string names the field in that message.
    target.ivDonePhoto = Utils.findRequiredViewAsType(source, R.id.iv_done_photo, "field 'ivDonePhoto'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // Each listener is debounced: after one click, further clicks on debounced views are ignored
    // until the main thread runs the re-enable that click posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_start_sync, "field 'btStartSync' and method 'onViewClicked'");
    target.btStartSync = Utils.castView(view, R.id.bt_start_sync, "field 'btStartSync'", Button.class);
    startSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sync_again, "field 'btSyncAgain' and method 'onViewClicked'");
    target.btSyncAgain = Utils.castView(view, R.id.bt_sync_again, "field 'btSyncAgain'", Button.class);
    syncAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The spinner image and its overlay get no click listener.
    target.ivSyncIng = Utils.findRequiredViewAsType(source, R.id.iv_sync_ing, "field 'ivSyncIng'", ImageView.class);
    target.rlSyncIng = Utils.findRequiredViewAsType(source, R.id.rl_sync_ing, "field 'rlSyncIng'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KTBPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.ivDonePhoto = null;
    target.ivLeft = null;
    target.btStartSync = null;
    target.btSyncAgain = null;
    target.ivSyncIng = null;
    target.rlSyncIng = null;

    // Removing the listeners drops their references to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    startSyncView.setOnClickListener(null);
    startSyncView = null;
    syncAgainView.setOnClickListener(null);
    syncAgainView = null;
  }
}
