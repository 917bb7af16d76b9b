/*
 * Connects HomeworkContentActivity's annotated fields to the views in its layout and sends the
 * play button's clicks to onViewClicked. ButterKnife.bind(this) in the activity's onCreate builds
 * it after setContentView, and unbind undoes every assignment.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HomeworkContentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value marks the bindings as already
   * cleared.
   */
  private HomeworkContentActivity target;

  /**
   * Kept so that unbind can detach the click listener from the play button.
   */
  private View playButtonView;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must be inside the
   * activity's content.
   */
  @UiThread
  public HomeworkContentActivity_ViewBinding(HomeworkContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkContentActivity_ViewBinding(final HomeworkContentActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or has the wrong type and names the field
    // in the message, so a layout change fails at bind time rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_homework_content, "field 'recyclerView'", RecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_homeworkcontent_subjectname, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_homeworkcontent_finishTime, "field 'tv_time'", TextView.class);
    target.fl_custormhomework_content = Utils.findRequiredViewAsType(source, R.id.fl_custormhomework_content, "field 'fl_custormhomework_content'", FrameLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.tvCustormhomeworkTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_content, "field 'tvCustormhomeworkTeacherContent'", TextView.class);
    target.tv_custormhomework_teacher_title = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_title, "field 'tv_custormhomework_teacher_title'", TextView.class);
    target.tvTeacherPic = Utils.findRequiredViewAsType(source, R.id.tv_teacher_pic, "field 'tvTeacherPic'", TextView.class);
    target.recyclerTeacherPic = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_pic, "field 'recyclerTeacherPic'", RecyclerView.class);
    target.tvTeacherVideo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_video, "field 'tvTeacherVideo'", TextView.class);
    target.recyclerTeacherVideo = Utils.findRequiredViewAsType(source, R.id.recycler_teacher_video, "field 'recyclerTeacherVideo'", RecyclerView.class);
    target.tvTeacherRecord = Utils.findRequiredViewAsType(source, R.id.tv_teacher_record, "field 'tvTeacherRecord'", TextView.class);
    // The play button is looked up once and then used both for the field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.iv_custormhomework_teacher_play, "field 'ivCustormhomeworkTeacherPlay' and method 'onViewClicked'");
    target.ivCustormhomeworkTeacherPlay = Utils.castView(view, R.id.iv_custormhomework_teacher_play, "field 'ivCustormhomeworkTeacherPlay'", ImageView.class);
    playButtonView = view;
    // The debouncing listener ignores clicks that arrive right after one has been handled, so a
    // quick double tap does not toggle play and pause twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.sbCustormhomeworkTeacherProgress = Utils.findRequiredViewAsType(source, R.id.sb_custormhomework_teacher_progress, "field 'sbCustormhomeworkTeacherProgress'", SeekBar.class);
    target.tvCustormhomeworkTeacherStarttime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_starttime, "field 'tvCustormhomeworkTeacherStarttime'", TextView.class);
    target.tvCustormhomeworkTeacherEndtime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_teacher_endtime, "field 'tvCustormhomeworkTeacherEndtime'", TextView.class);
    target.llCustormhomeworkTeacherRecord = Utils.findRequiredViewAsType(source, R.id.ll_custormhomework_teacher_record, "field 'llCustormhomeworkTeacherRecord'", LinearLayout.class);
  }

  /**
   * Clears target first so a second call throws, then nulls every bound field and detaches the
   * click listener. Subclasses that override it must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeworkContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_name = null;
    target.tv_time = null;
    target.fl_custormhomework_content = null;
    target.mRlLoading = null;
    target.tvCustormhomeworkTeacherContent = null;
    target.tv_custormhomework_teacher_title = null;
    target.tvTeacherPic = null;
    target.recyclerTeacherPic = null;
    target.tvTeacherVideo = null;
    target.recyclerTeacherVideo = null;
    target.tvTeacherRecord = null;
    target.ivCustormhomeworkTeacherPlay = null;
    target.sbCustormhomeworkTeacherProgress = null;
    target.tvCustormhomeworkTeacherStarttime = null;
    target.tvCustormhomeworkTeacherEndtime = null;
    target.llCustormhomeworkTeacherRecord = null;

    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
