/*
 * Binds the comment-writing screen's toolbar, title, left and right text views, left icon, level
 * list and two container layouts onto fields of the activity, and clears them again on unbind. The
 * one-argument constructor searches under the window's decor view, and the two-argument one
 * searches under any given root. Each lookup fails with an error naming the field when the id is
 * missing or holds a view of another type.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class WriteCommentActivity_ViewBinding implements Unbinder {
  private WriteCommentActivity target;

  @UiThread
  public WriteCommentActivity_ViewBinding(WriteCommentActivity target) {
    // Using the decor view as root lets every id in the window, toolbar included, be found, so the
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCommentActivity_ViewBinding(WriteCommentActivity target, View source) {
    this.target = target;

    target.rvLeftLevel = Utils.findRequiredViewAsType(source, R.id.rv_left_level, "field 'rvLeftLevel'", RecyclerView.class);
    target.flCommentDetail = Utils.findRequiredViewAsType(source, R.id.fl_comment_detail, "field 'flCommentDetail'", FrameLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", LinearLayout.class);
    target.amLeftTv = Utils.findRequiredViewAsType(source, R.id.am_left_tv, "field 'amLeftTv'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.amRightTv = Utils.findRequiredViewAsType(source, R.id.am_right_tv, "field 'amRightTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteCommentActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so only the first unbind succeeds and any later
    // call hits the exception above instead of touching the fields again.
    this.target = null;

    target.rvLeftLevel = null;
    target.flCommentDetail = null;
    target.flMain = null;
    target.amLeftTv = null;
    target.ivLeft = null;
    target.toolbarTitle = null;
    target.amRightTv = null;
    target.toolbar = null;
  }
}
