/*
 * Binds MicroLessonUserDetialActivity's view fields by id and wires the commit button and the
 * title row to the activity's onViewClicked. Every lookup is required, so a missing or wrongly
 * typed view fails here instead of leaving a null field. The two clickable views are kept in their
 * own fields. After nulling every bound field, unbind uses them to remove the listeners. unbind
 * can run only once.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.view.View;
import android.widget.Button;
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
import com.pelbelor.enteacher.aphone.ui.FlowLayout;

public class MicroLessonUserDetialActivity_ViewBinding implements Unbinder {
  private MicroLessonUserDetialActivity target;

  private View commitButtonView;

  private View titleView;

  @UiThread
  public MicroLessonUserDetialActivity_ViewBinding(MicroLessonUserDetialActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroLessonUserDetialActivity_ViewBinding(final MicroLessonUserDetialActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and checks it against the given class. The quoted text
    // names the field in the failure message.
    target.ivMicrolessonConver = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_conver, "field 'ivMicrolessonConver'", SimpleDraweeView.class);
    target.tvMicrolessonCoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_cover_title, "field 'tvMicrolessonCoverTitle'", TextView.class);
    target.ivMicrolessonArrow = Utils.findRequiredViewAsType(source, R.id.iv_microlesson_arrow, "field 'ivMicrolessonArrow'", ImageView.class);
    target.tvMicrolessonDes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_des, "field 'tvMicrolessonDes'", TextView.class);
    target.recyclerMicrolessonDetial = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_detial, "field 'recyclerMicrolessonDetial'", RecyclerView.class);
    target.tvMicrolessonReviewdes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_reviewdes, "field 'tvMicrolessonReviewdes'", TextView.class);
    target.tvMicrolessonUserdetialReviewname = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_userdetial_reviewname, "field 'tvMicrolessonUserdetialReviewname'", TextView.class);
    target.tvMicrolessonUserdetialVediodes = Utils.findRequiredViewAsType(source, R.id.tv_microlesson_userdetial_vediodes, "field 'tvMicrolessonUserdetialVediodes'", TextView.class);
    // The field flowlayout maps to id flowlayout_vedioerror_type, while flowLayout_vedioerror maps
    // to flowlayout_vedioerror.
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout_vedioerror_type, "field 'flowlayout'", FlowLayout.class);
    target.flowLayout_vedioerror = Utils.findRequiredViewAsType(source, R.id.flowlayout_vedioerror, "field 'flowLayout_vedioerror'", FlowLayout.class);
    target.recyclerVediocuterror = Utils.findRequiredViewAsType(source, R.id.recycler_microlesson_detial_vediocuterror, "field 'recyclerVediocuterror'", RecyclerView.class);
    View view;
    // The commit button is fetched once as a plain View and cast for the field. The same view then
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.btn_microlesson_reviewdetial_commit, "field 'btnMicrolessonReviewdetialCommit' and method 'onViewClicked'");
    target.btnMicrolessonReviewdetialCommit = Utils.castView(view, R.id.btn_microlesson_reviewdetial_commit, "field 'btnMicrolessonReviewdetialCommit'", Button.class);
    // Kept so that unbind can remove the listener.
    commitButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its queued
    // re-enable, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener () {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVideoDes = Utils.findRequiredViewAsType(source, R.id.ll_video_des, "field 'llVideoDes'", LinearLayout.class);
    // Divider views are bound as plain View, so no type check is made.
    target.viewLineVideodes = Utils.findRequiredView(source, R.id.view_line_videodes, "field 'viewLineVideodes'");
    target.llVideoErrortype = Utils.findRequiredViewAsType(source, R.id.ll_video_errortype, "field 'llVideoErrortype'", LinearLayout.class);
    target.viewLineErrortype = Utils.findRequiredView(source, R.id.view_line_errortype, "field 'viewLineErrortype'");
    // The title row has no field. Only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.rl_microlesson_title, "method 'onViewClicked'");
    titleView = view;
    // Both listeners call the same onViewClicked and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener () {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroLessonUserDetialActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMicrolessonConver = null;
    target.tvMicrolessonCoverTitle = null;
    target.ivMicrolessonArrow = null;
    target.tvMicrolessonDes = null;
    target.recyclerMicrolessonDetial = null;
    target.tvMicrolessonReviewdes = null;
    target.tvMicrolessonUserdetialReviewname = null;
    target.tvMicrolessonUserdetialVediodes = null;
    target.flowlayout = null;
    target.flowLayout_vedioerror = null;
    target.recyclerVediocuterror = null;
    target.btnMicrolessonReviewdetialCommit = null;
    target.llVideoDes = null;
    target.viewLineVideodes = null;
    target.llVideoErrortype = null;
    target.viewLineErrortype = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
