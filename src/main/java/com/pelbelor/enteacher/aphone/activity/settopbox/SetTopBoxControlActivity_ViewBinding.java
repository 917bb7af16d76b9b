/*
 * Finds the set-top-box control screen's views under a root view and stores them in the activity's
 * fields. Clicks on the commit, back, up, next and close images all go to the activity's one
 * onViewClicked handler. The one-argument constructor searches the window's decor view, so the
 * layout must already be set. unbind undoes all of this and can run only once.
 */
package com.pelbelor.enteacher.aphone.activity.settopbox;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RemoteControllerView;

public class SetTopBoxControlActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses this to detect a repeat
   * call.
   */
  private SetTopBoxControlActivity target;

  /**
   * These view fields exist only so unbind can detach each listener. The close button is held only
   * here, since the activity has no field for it.
   */
  private View viewImgTopboxCommit;

  private View viewImgTopboxBack;

  private View viewImgTopboxToup;

  private View viewImgTopboxTonext;

  private View viewIvClose;

  @UiThread
  public SetTopBoxControlActivity_ViewBinding(SetTopBoxControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTopBoxControlActivity_ViewBinding(final SetTopBoxControlActivity target, View source) {
    this.target = target;

    View view;
    target.remote_controllerview = Utils.findRequiredViewAsType(source, R.id.remote_controllerview, "field 'remote_controllerview'", RemoteControllerView.class);
    view = Utils.findRequiredView(source, R.id.img_topbox_commit, "field 'img_topbox_commit' and method 'onViewClicked'");
    target.img_topbox_commit = Utils.castView(view, R.id.img_topbox_commit, "field 'img_topbox_commit'", ImageView.class);
    viewImgTopboxCommit = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // ivMore is stored but gets no listener, so unbind only nulls the field.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_topbox_back, "field 'imgTopboxBack' and method 'onViewClicked'");
    target.imgTopboxBack = Utils.castView(view, R.id.img_topbox_back, "field 'imgTopboxBack'", ImageView.class);
    viewImgTopboxBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_topbox_toup, "field 'imgTopboxToup' and method 'onViewClicked'");
    target.imgTopboxToup = Utils.castView(view, R.id.img_topbox_toup, "field 'imgTopboxToup'", ImageView.class);
    viewImgTopboxToup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_topbox_tonext, "field 'imgTopboxTonext' and method 'onViewClicked'");
    target.imgTopboxTonext = Utils.castView(view, R.id.img_topbox_tonext, "field 'imgTopboxTonext'", ImageView.class);
    viewImgTopboxTonext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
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
    SetTopBoxControlActivity target = this.target;
    // target is cleared before any field, so a second call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remote_controllerview = null;
    target.img_topbox_commit = null;
    target.ivMore = null;
    target.imgTopboxBack = null;
    target.imgTopboxToup = null;
    target.imgTopboxTonext = null;

    // The anonymous listeners capture the activity, so removing them lets the views drop that
    // reference.
    viewImgTopboxCommit.setOnClickListener(null);
    viewImgTopboxCommit = null;
    viewImgTopboxBack.setOnClickListener(null);
    viewImgTopboxBack = null;
    viewImgTopboxToup.setOnClickListener(null);
    viewImgTopboxToup = null;
    viewImgTopboxTonext.setOnClickListener(null);
    viewImgTopboxTonext = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
