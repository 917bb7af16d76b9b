/*
 * Binds the views of the teacher home activity's layout into the activity's fields and routes
 * clicks on five of them to its single onViewClicked handler. The constructor looks each id up
 * under a source root, casts the view and assigns it to a field on target. For clickable views it
 * also keeps the raw View in a private field so that unbind can detach the listener later. unbind
 * clears every bound field and listener, and it can run only once per binding.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.WeekBarView;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;

public class VideoLiveTeacherHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings are
   * already cleared.
   */
  private VideoLiveTeacherHomeActivity target;

  /**
   * These five View fields exist only so unbind can still reach the clickable views and remove
   * their listeners after the target's own fields are nulled.
   */
  private View sdvHeadView;

  private View fansCountView;

  private View classScheduleView;

  private View todayView;

  private View addLiveClassView;

  @UiThread
  public VideoLiveTeacherHomeActivity_ViewBinding(VideoLiveTeacherHomeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoLiveTeacherHomeActivity_ViewBinding(final VideoLiveTeacherHomeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.sdv_head, "field 'sdvHead' and method 'onViewClicked'");
    target.sdvHead = Utils.castView(view, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
    sdvHeadView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its re-enable runnable is
    // posted back, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler and pass the clicked view, so
        // onViewClicked must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step and fails if the view is
    // missing or of another type.
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherType = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type, "field 'tvTeacherType'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount' and method 'onViewClicked'");
    target.tvFansCount = Utils.castView(view, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    fansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_class_schedule, "field 'tvBtnClassSchedule' and method 'onViewClicked'");
    target.tvBtnClassSchedule = Utils.castView(view, R.id.tv_btn_class_schedule, "field 'tvBtnClassSchedule'", TextView.class);
    classScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today, "field 'tvToday' and method 'onViewClicked'");
    target.tvToday = Utils.castView(view, R.id.tv_today, "field 'tvToday'", TextView.class);
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The calendar, week bar and schedule widgets below are bound as fields only and get no click
    // listener here.
    target.mMcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMcvCalendar'", MonthCalendarView.class);
    target.rlMonthCalendar = Utils.findRequiredViewAsType(source, R.id.rlMonthCalendar, "field 'rlMonthCalendar'", RelativeLayout.class);
    target.mWcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'mWcvCalendar'", WeekCalendarView.class);
    target.wbv = Utils.findRequiredViewAsType(source, R.id.wbv, "field 'wbv'", WeekBarView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", FrameLayout.class);
    target.todayTime = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'todayTime'", TextView.class);
    target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'mRvSchedule'", ScheduleRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.rlScheduleList = Utils.findRequiredViewAsType(source, R.id.rlScheduleList, "field 'rlScheduleList'", RelativeLayout.class);
    target.mSlSchedule = Utils.findRequiredViewAsType(source, R.id.sl_schedule, "field 'mSlSchedule'", ScheduleLayout.class);
    // The last clickable view follows the same pattern: it is stored both in target and in a
    // private field so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_add_live_class, "field 'tvAddLiveClass' and method 'onViewClicked'");
    target.tvAddLiveClass = Utils.castView(view, R.id.tv_add_live_class, "field 'tvAddLiveClass'", TextView.class);
    addLiveClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLiveTeacherHomeActivity target = this.target;
    // A second unbind call fails here instead of clearing fields on an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call hits the guard above even if the clearing
    // below throws partway.
    this.target = null;

    target.sdvHead = null;
    target.tvTeacherName = null;
    target.tvTeacherType = null;
    target.llName = null;
    target.tvPraise = null;
    target.tvFansCount = null;
    target.tvBtnClassSchedule = null;
    target.tvToday = null;
    target.mMcvCalendar = null;
    target.rlMonthCalendar = null;
    target.mWcvCalendar = null;
    target.wbv = null;
    target.cardView = null;
    target.todayTime = null;
    target.mRvSchedule = null;
    target.mTvEmpty = null;
    target.rlScheduleList = null;
    target.mSlSchedule = null;
    target.tvAddLiveClass = null;
    target.tvSelectDate = null;

    // The anonymous listeners capture target, so clearing them stops these views from holding the
    // activity after unbind.
    sdvHeadView.setOnClickListener(null);
    sdvHeadView = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    classScheduleView.setOnClickListener(null);
    classScheduleView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    addLiveClassView.setOnClickListener(null);
    addLiveClassView = null;
  }
}
