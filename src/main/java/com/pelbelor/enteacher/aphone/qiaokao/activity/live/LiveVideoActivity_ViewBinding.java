/*
 * Binds LiveVideoActivity's view fields to views in its layout and routes back-button clicks to
 * onViewClicked. The constructor resolves each id under a root view and stores the result on the
 * activity, so binding must happen after the layout is set. unbind nulls every bound field,
 * detaches the click listener and drops the target, so a second unbind call throws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.livelib.view.LiveRecordPlayView;

public class LiveVideoActivity_ViewBinding implements Unbinder {
  private LiveVideoActivity target;

  /**
   * Held only so unbind can remove the listener installed on the back button.
   */
  private View tvBtnBackView;

  @UiThread
  public LiveVideoActivity_ViewBinding(LiveVideoActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveVideoActivity_ViewBinding(final LiveVideoActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the given field description if the id is absent or the view
    // has the wrong type.
    target.touchImageView = Utils.findRequiredViewAsType(source, R.id.touch_image_view, "field 'touchImageView'", LiveRecordPlayView.class);
    target.rlProofreadView = Utils.findRequiredView(source, R.id.rl_proofread, "field 'rlProofreadView'");
    target.tvCenterInfo = Utils.findRequiredViewAsType(source, R.id.tv_center_info, "field 'tvCenterInfo'", TextView.class);
    target.ivLtHand = Utils.findRequiredViewAsType(source, R.id.iv_lt_hand, "field 'ivLtHand'", ImageView.class);
    target.ivLtOk = Utils.findRequiredViewAsType(source, R.id.iv_lt_ok, "field 'ivLtOk'", ImageView.class);
    target.tvLtInfo = Utils.findRequiredViewAsType(source, R.id.tv_lt_info, "field 'tvLtInfo'", TextView.class);
    target.ivRtOk = Utils.findRequiredViewAsType(source, R.id.iv_rt_ok, "field 'ivRtOk'", ImageView.class);
    target.tvRtInfo = Utils.findRequiredViewAsType(source, R.id.tv_rt_info, "field 'tvRtInfo'", TextView.class);
    target.ivLbOk = Utils.findRequiredViewAsType(source, R.id.iv_lb_ok, "field 'ivLbOk'", ImageView.class);
    target.tvLbInfo = Utils.findRequiredViewAsType(source, R.id.tv_lb_info, "field 'tvLbInfo'", TextView.class);
    target.flDrawLayout = Utils.findRequiredViewAsType(source, R.id.fl_draw_layout, "field 'flDrawLayout'", FrameLayout.class);
    target.liveViewController = Utils.findRequiredViewAsType(source, R.id.live_controller, "field 'liveViewController'", LiveController.class);
    View view = Utils.findRequiredView(source, R.id.tv_btn_back, "field 'tvBtnBack' and method 'onViewClicked'");
    target.tvBtnBack = Utils.castView(view, R.id.tv_btn_back, "field 'tvBtnBack'", TextView.class);
    tvBtnBackView = view;
    // Debouncing ignores clicks that arrive before the listener re-enables itself on the next
    // main-thread pass, so rapid taps on back do not each reach onViewClicked.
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
    LiveVideoActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touchImageView = null;
    target.rlProofreadView = null;
    target.tvCenterInfo = null;
    target.ivLtHand = null;
    target.ivLtOk = null;
    target.tvLtInfo = null;
    target.ivRtOk = null;
    target.tvRtInfo = null;
    target.ivLbOk = null;
    target.tvLbInfo = null;
    target.flDrawLayout = null;
    target.liveViewController = null;
    target.tvBtnBack = null;

    tvBtnBackView.setOnClickListener(null);
    tvBtnBackView = null;
  }
}
