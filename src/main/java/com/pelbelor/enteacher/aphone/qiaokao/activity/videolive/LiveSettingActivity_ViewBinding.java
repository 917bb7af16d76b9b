/*
 * Binds LiveSettingActivity's gesture switch and routes clicks on the cached-list entry to the
 * activity's onClick, passing the clicked view so its id check matches. unbind clears the field,
 * removes that click listener and forgets the target; calling it twice throws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveSettingActivity_ViewBinding implements Unbinder {
  private LiveSettingActivity target;

  private View tvMyCachedView;

  @UiThread
  public LiveSettingActivity_ViewBinding(LiveSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSettingActivity_ViewBinding(final LiveSettingActivity target, View source) {
    this.target = target;

    target.switchGesture = Utils.findRequiredViewAsType(source, R.id.switch_gesture, "field 'switchGesture'", Switch.class);
    // No field exists for this view; it is kept only so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.tv_my_cached, "method 'onClick'");
    tvMyCachedView = view;
    // Debounced, so clicks that arrive before the listener re-enables itself are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchGesture = null;

    tvMyCachedView.setOnClickListener(null);
    tvMyCachedView = null;
  }
}
