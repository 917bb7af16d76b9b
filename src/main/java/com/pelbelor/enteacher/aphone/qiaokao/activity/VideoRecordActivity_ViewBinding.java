/*
 * Binds VideoRecordActivity's views: the constructor looks up each view by id under a root view,
 * type-checks it, stores it in the activity's field and attaches a debounced click listener where
 * the activity needs clicks. Eight views are kept in this object's own fields, whether or not the
 * activity also holds them, so unbind() can detach their listeners later. The lookups and listener
 * setup must run after the activity's layout is in place, and unbind() reverses both the field
 * assignments and the listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;

/**
 * Wires VideoRecordActivity's views to its fields and sends eight views' clicks to onViewClicked,
 * which therefore has to switch on the view id. unbind() undoes this and may run only once.
 */
public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect a second call.
   */
  private VideoRecordActivity target;

  /**
   * Kept only so unbind() can detach this view's click listener; the other seven view fields below
   * follow the same pattern.
   */
  private View pageUpView;

  private View pageDownView;

  private View reRecordView;

  private View rePlayView;

  /**
   * This view and the three after it have no activity field, so this reference is the only handle
   * unbind() has to them.
   */
  private View penStyleLayoutView;

  private View helpView;

  private View toolBoxView;

  private View dataView;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    // Searches the whole window's decor view, so setContentView must have run first or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source or it is not the given class; the quoted
    // text only names the field in that error message.
    target.touchImageView = Utils.findRequiredViewAsType(source, R.id.touch_image_view, "field 'touchImageView'", TsdRecordPlayView.class);
    target.tvPenSize = Utils.findRequiredViewAsType(source, R.id.tv_pen_size, "field 'tvPenSize'", TextView.class);
    target.cbEraser = Utils.findRequiredViewAsType(source, R.id.cb_eraser, "field 'cbEraser'", CheckBox.class);
    target.rlProofreadView = Utils.findRequiredView(source, R.id.rl_proofread, "field 'rlProofreadView'");
    target.tvCenterInfo = Utils.findRequiredViewAsType(source, R.id.tv_center_info, "field 'tvCenterInfo'", TextView.class);
    target.ivLtHand = Utils.findRequiredViewAsType(source, R.id.iv_lt_hand, "field 'ivLtHand'", ImageView.class);
    target.ivLtOk = Utils.findRequiredViewAsType(source, R.id.iv_lt_ok, "field 'ivLtOk'", ImageView.class);
    target.tvLtInfo = Utils.findRequiredViewAsType(source, R.id.tv_lt_info, "field 'tvLtInfo'", TextView.class);
    target.ivRtOk = Utils.findRequiredViewAsType(source, R.id.iv_rt_ok, "field 'ivRtOk'", ImageView.class);
    target.tvRtInfo = Utils.findRequiredViewAsType(source, R.id.tv_rt_info, "field 'tvRtInfo'", TextView.class);
    target.ivLbOk = Utils.findRequiredViewAsType(source, R.id.iv_lb_ok, "field 'ivLbOk'", ImageView.class);
    target.tvLbInfo = Utils.findRequiredViewAsType(source, R.id.tv_lb_info, "field 'tvLbInfo'", TextView.class);
    // Looked up once as a plain View because the same view both fills a field and receives a
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ib_page_up, "field 'ibPageUp' and method 'onViewClicked'");
    target.ibPageUp = Utils.castView(view, R.id.ib_page_up, "field 'ibPageUp'", ImageButton.class);
    pageUpView = view;
    // Butter Knife's debouncing listener ignores further clicks on any bound view until its
    // re-enable runs on the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked has to tell the eight sources apart by their
        // ids.
        target.onViewClicked(p0);
      }
    });
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_page_down, "field 'ibPageDown' and method 'onViewClicked'");
    target.ibPageDown = Utils.castView(view, R.id.ib_page_down, "field 'ibPageDown'", ImageButton.class);
    pageDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecStatus = Utils.findRequiredViewAsType(source, R.id.tv_rec_status, "field 'tvRecStatus'", TextView.class);
    target.tvRecTime = Utils.findRequiredViewAsType(source, R.id.tv_rec_time, "field 'tvRecTime'", TextView.class);
    target.ivPenSize = Utils.findRequiredViewAsType(source, R.id.iv_pen_size, "field 'ivPenSize'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_re_record, "field 'ivReRecord' and method 'onViewClicked'");
    target.ivReRecord = Utils.castView(view, R.id.iv_re_record, "field 'ivReRecord'", ImageView.class);
    reRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_re_play, "field 'ivRePlay' and method 'onViewClicked'");
    target.ivRePlay = Utils.castView(view, R.id.iv_re_play, "field 'ivRePlay'", ImageView.class);
    rePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToAddAnchor = Utils.findRequiredViewAsType(source, R.id.tv_to_add_anchor, "field 'tvToAddAnchor'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound for its click only; the description mentions just the method, since the activity has
    // no field for it.
    view = Utils.findRequiredView(source, R.id.pen_style_layout, "method 'onViewClicked'");
    penStyleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tool_box, "method 'onViewClicked'");
    toolBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_data, "method 'onViewClicked'");
    dataView = view;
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
    VideoRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later unbind() call hits the check above.
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbinding.
    target.touchImageView = null;
    target.tvPenSize = null;
    target.cbEraser = null;
    target.rlProofreadView = null;
    target.tvCenterInfo = null;
    target.ivLtHand = null;
    target.ivLtOk = null;
    target.tvLtInfo = null;
    target.ivRtOk = null;
    target.tvRtInfo = null;
    target.ivLbOk = null;
    target.tvLbInfo = null;
    target.ibPageUp = null;
    target.tvPageNum = null;
    target.ibPageDown = null;
    target.tvRecStatus = null;
    target.tvRecTime = null;
    target.ivPenSize = null;
    target.ivReRecord = null;
    target.ivRePlay = null;
    target.tvToAddAnchor = null;
    target.ivLeft = null;
    target.toolbarTitle = null;
    target.vMask = null;
    target.toolbar = null;

    // The listener is removed before the reference is dropped, so the view can no longer call into
    // the activity.
    pageUpView.setOnClickListener(null);
    pageUpView = null;
    pageDownView.setOnClickListener(null);
    pageDownView = null;
    reRecordView.setOnClickListener(null);
    reRecordView = null;
    rePlayView.setOnClickListener(null);
    rePlayView = null;
    penStyleLayoutView.setOnClickListener(null);
    penStyleLayoutView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    toolBoxView.setOnClickListener(null);
    toolBoxView = null;
    dataView.setOnClickListener(null);
    dataView = null;
  }
}
