/*
 * Connects a HomeworkResultActivity to its layout: it looks up 25 views under a root view and
 * stores them in the activity's fields. It also sends clicks on eleven views to the activity's
 * single onViewClicked(View), so the activity tells the buttons apart by the view it receives. The
 * eleven clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. The constructor must run after the activity's content view is set, because
 * every lookup is required. unbind undoes the work once; a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ScrollExpandableRecyclerView;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

/**
 * Implements butterknife's Unbinder, so its owner calls unbind once when the activity's views
 * should be released.
 */
public class HomeworkResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released, which is what the check in unbind relies on.
   */
  private HomeworkResultActivity target;

  /**
   * Each of these View fields holds a view that was given a click listener, so unbind can remove
   * exactly those listeners. The analysis, detail, write-comment, invite and three layout views
   * exist only here and have no matching field on the activity.
   */
  private View hasSignView;

  private View notSignView;

  private View checkView;

  private View doHomeworkView;

  private View analysisView;

  private View detailView;

  private View writeCommentView;

  private View inviteView;

  private View checkHomeworkContentView;

  private View reportCompleteView;

  private View reportNoCompleteView;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window can
   * be found. getWindow() must therefore already have its content.
   */
  @UiThread
  public HomeworkResultActivity_ViewBinding(HomeworkResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkResultActivity_ViewBinding(final HomeworkResultActivity target, View source) {
    this.target = target;

    View view;
    // Plain field bindings look up the id and cast the view in one step, because these views get
    // no listener.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mLlClaim = Utils.findRequiredViewAsType(source, R.id.ll_claim, "field 'mLlClaim'", LinearLayout.class);
    target.mTvClaim = Utils.findRequiredViewAsType(source, R.id.tv_claim, "field 'mTvClaim'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvOnlineStartTime = Utils.findRequiredViewAsType(source, R.id.tv_online_start_time, "field 'mTvOnlineStartTime'", TextView.class);
    target.mTvOnlineEndTime = Utils.findRequiredViewAsType(source, R.id.tv_online_end_time, "field 'mTvOnlineEndTime'", TextView.class);
    target.mTvHandwriting = Utils.findRequiredViewAsType(source, R.id.tv_handwriting, "field 'mTvHandwriting'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvOfflineStartTime = Utils.findRequiredViewAsType(source, R.id.tv_offline_start_time, "field 'mTvOfflineStartTime'", TextView.class);
    target.mTvOfflineEndTime = Utils.findRequiredViewAsType(source, R.id.tv_offline_end_time, "field 'mTvOfflineEndTime'", TextView.class);
    // Views that both fill a field and take a click are found first and cast second, so the same
    // View object can be kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_has_sign, "field 'mBtnHasSign' and method 'onViewClicked'");
    target.mBtnHasSign = Utils.castView(view, R.id.btn_has_sign, "field 'mBtnHasSign'", Button.class);
    hasSignView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick, so onViewClicked is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_sign, "field 'mBtnNotSign' and method 'onViewClicked'");
    target.mBtnNotSign = Utils.castView(view, R.id.btn_not_sign, "field 'mBtnNotSign'", Button.class);
    notSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mVpSign = Utils.findRequiredViewAsType(source, R.id.vp_sign, "field 'mVpSign'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'mBtnCheck' and method 'onViewClicked'");
    target.mBtnCheck = Utils.castView(view, R.id.btn_check, "field 'mBtnCheck'", Button.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mLlOffline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'mLlOffline'", LinearLayout.class);
    // The field is named tvDoHomework, but it is bound and cast as a RelativeLayout, so code using
    // it must treat it as a layout.
    view = Utils.findRequiredView(source, R.id.rl_do_homework, "field 'tvDoHomework' and method 'onViewClicked'");
    target.tvDoHomework = Utils.castView(view, R.id.rl_do_homework, "field 'tvDoHomework'", RelativeLayout.class);
    doHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_onlineGroupStudent = Utils.findRequiredViewAsType(source, R.id.tv_grouphomwork_student, "field 'tv_onlineGroupStudent'", TextView.class);
    target.tv_offlineGroupStudent = Utils.findRequiredViewAsType(source, R.id.tv_offLine_groupStudent, "field 'tv_offlineGroupStudent'", TextView.class);
    target.tv_classMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_class_member_num, "field 'tv_classMemberNum'", TextView.class);
    target.tv_averagescore = Utils.findRequiredViewAsType(source, R.id.tv_averagescore, "field 'tv_averagescore'", TextView.class);
    target.tv_complete_student = Utils.findRequiredViewAsType(source, R.id.tv_complete_student, "field 'tv_complete_student'", TextView.class);
    target.tv_uncomplete_student = Utils.findRequiredViewAsType(source, R.id.tv_uncomplete_student, "field 'tv_uncomplete_student'", TextView.class);
    target.tv_all_urge = Utils.findRequiredViewAsType(source, R.id.tv_all_urge, "field 'tv_all_urge'", TextView.class);
    target.recyclerview_report = Utils.findRequiredViewAsType(source, R.id.recyclerview_report, "field 'recyclerview_report'", ScrollExpandableRecyclerView.class);
    // Bound as a TextView despite its prefix; the cast fails at bind time if the layout has
    // another view type under this id.
    target.iv_custormhomework = Utils.findRequiredViewAsType(source, R.id.iv_custormhomework, "field 'iv_custormhomework'", TextView.class);
    // Has no activity field; the lookup exists only to attach the click handler, and the text
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.btn_analysis, "method 'onViewClicked'");
    analysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_detail, "method 'onViewClicked'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_comment, "method 'onViewClicked'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_homeworkcontent, "method 'onViewClicked'");
    checkHomeworkContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_complete, "method 'onViewClicked'");
    reportCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_nocomplete, "method 'onViewClicked'");
    reportNoCompleteView = view;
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
    // Copies the target to a local and nulls the field before clearing the views. A repeated call
    // then hits the IllegalStateException instead of touching the views a second time.
    HomeworkResultActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls all 25 view fields on the activity, so code that runs after unbind must expect null
    // views.
    target.mRlLoading = null;
    target.mLlClaim = null;
    target.mTvClaim = null;
    target.mTvContent = null;
    target.mTvOnlineStartTime = null;
    target.mTvOnlineEndTime = null;
    target.mTvHandwriting = null;
    target.mTvOther = null;
    target.mTvOfflineStartTime = null;
    target.mTvOfflineEndTime = null;
    target.mBtnHasSign = null;
    target.mBtnNotSign = null;
    target.mVpSign = null;
    target.mBtnCheck = null;
    target.mLlOffline = null;
    target.tvDoHomework = null;
    target.tv_onlineGroupStudent = null;
    target.tv_offlineGroupStudent = null;
    target.tv_classMemberNum = null;
    target.tv_averagescore = null;
    target.tv_complete_student = null;
    target.tv_uncomplete_student = null;
    target.tv_all_urge = null;
    target.recyclerview_report = null;
    target.iv_custormhomework = null;

    // Removes each listener before dropping the view. The anonymous listeners capture the target,
    // so a view that outlived the activity would otherwise keep the activity reachable.
    hasSignView.setOnClickListener(null);
    hasSignView = null;
    notSignView.setOnClickListener(null);
    notSignView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    doHomeworkView.setOnClickListener(null);
    doHomeworkView = null;
    analysisView.setOnClickListener(null);
    analysisView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    checkHomeworkContentView.setOnClickListener(null);
    checkHomeworkContentView = null;
    reportCompleteView.setOnClickListener(null);
    reportCompleteView = null;
    reportNoCompleteView.setOnClickListener(null);
    reportNoCompleteView = null;
  }
}
