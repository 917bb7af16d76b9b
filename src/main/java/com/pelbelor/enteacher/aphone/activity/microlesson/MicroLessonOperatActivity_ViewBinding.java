/*
 * Binds MicroLessonOperatActivity's cover, title, description, button bar and recycler views from
 * a view tree. Clicks on the left, right and record buttons and on the title row all go to the one
 * onViewClicked method. The four clickable views are stored apart from the activity's fields so
 * unbind() can detach their listeners after nulling those fields. The binding is single-use: once
 * unbind() has run, target is null and a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class MicroLessonOperatActivity_ViewBinding implements Unbinder {
  private MicroLessonOperatActivity target;

  /**
   * leftView, rightView, recordView and titleView are raw views of the click targets, kept only
   * for listener removal in unbind().
   */
  private View leftView;

  private View rightView;

  private View recordView;

  private View titleView;

  @UiThread
  public MicroLessonOperatActivity_ViewBinding(MicroLessonOperatActivity target) {
    // The decor view is the search root, so setContentView must already have run or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroLessonOperatActivity_ViewBinding(final MicroLessonOperatActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the tree or the view's class does not
    // match, and the message names the field.
    target.ivMicrolessonConver = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_conver, "field 'ivMicrolessonConver'", SimpleDraweeView.class);
    target.tvMicrolessonCoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_cover_title, "field 'tvMicrolessonCoverTitle'", TextView.class);
    target.ivMicrolessonArrow = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_arrow, "field 'ivMicrolessonArrow'", ImageView.class);
    target.tvMicrolessonDes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_des, "field 'tvMicrolessonDes'", TextView.class);
    // The view is fetched untyped first because it both fills btnMicrolessonLeft and receives the
    // click listener.
    View view = Utils.findRequiredView(source, R.id.btn_microlesson_left, "field 'btnMicrolessonLeft' and method 'onViewClicked'");
    target.btnMicrolessonLeft = Utils.castView(view, R.id.btn_microlesson_left, "field 'btnMicrolessonLeft'", Button.class);
    leftView = view;
    // Each listener captures the final target parameter rather than this.target, so it keeps
    // reaching the activity until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_microlesson_right, "field 'btnMicrolessonRight' and method 'onViewClicked'");
    target.btnMicrolessonRight = Utils.castView(view, R.id.btn_microlesson_right, "field 'btnMicrolessonRight'", Button.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llMicrolessonTwobtn and fl_btn_bottom are plain fields with no click binding.
    target.llMicrolessonTwobtn = Utils.findRequiredViewAsType(source, R.id.ll_microlesson_twobtn, "field 'llMicrolessonTwobtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_microlesson_record, "field 'btnMicrolessonRecord' and method 'onViewClicked'");
    target.btnMicrolessonRecord = Utils.castView(view, R.id.btn_microlesson_record, "field 'btnMicrolessonRecord'", Button.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl_btn_bottom = Utils.findRequiredViewAsType(source, R.id.fl_btn_bottom, "field 'fl_btn_bottom'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_openrat, "field 'mRecyclerView'", RecyclerView.class);
    // The title row is bound for clicks only, with no field, so titleView is its sole reference
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_microlesson_title, "method 'onViewClicked'");
    titleView = view;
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
    MicroLessonOperatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind() throw at the check above.
    this.target = null;

    target.ivMicrolessonConver = null;
    target.tvMicrolessonCoverTitle = null;
    target.ivMicrolessonArrow = null;
    target.tvMicrolessonDes = null;
    target.btnMicrolessonLeft = null;
    target.btnMicrolessonRight = null;
    target.llMicrolessonTwobtn = null;
    target.btnMicrolessonRecord = null;
    target.fl_btn_bottom = null;
    target.mRecyclerView = null;

    // All four listeners are detached. Skipping this would leave the views referencing the
    // activity through the captured target.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
