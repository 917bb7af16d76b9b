/*
 * Connects `MainCalendarFragment`'s fields and click handler to the views of its inflated layout.
 * The constructor looks up each required view by id, assigns it to the fragment field, and
 * attaches debounced click listeners for four ids that all forward to `onViewClicked`. `unbind`
 * undoes this by nulling the fields, detaching the listeners and dropping its target. A second
 * call throws, so each binding can be released only once.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;

public class MainCalendarFragment_ViewBinding implements Unbinder {
  private MainCalendarFragment target;

  /**
   * Kept so `unbind` can detach the listeners it attached.
   */
  private View viewIvLeft;

  private View viewIvSearch;

  private View viewIvAdd;

  private View viewTvToday;

  @UiThread
  public MainCalendarFragment_ViewBinding(final MainCalendarFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the view is missing or has the
    // wrong type.
    target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'mRvSchedule'", ScheduleRecyclerView.class);
    target.todayTime = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'todayTime'", TextView.class);
    // `iv_left` is fetched once and serves both as the `back` field and as a click target.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.iv_left, "field 'back'", ImageView.class);
    viewIvLeft = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSlSchedule = Utils.findRequiredViewAsType(source, R.id.sl_schedule, "field 'mSlSchedule'", ScheduleLayout.class);
    target.mMcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMcvCalendar'", MonthCalendarView.class);
    target.mWcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'mWcvCalendar'", WeekCalendarView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_today, "method 'onViewClicked'");
    viewTvToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewIvAdd = view;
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
    MainCalendarFragment target = this.target;
    // A null target means `unbind` has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSchedule = null;
    target.todayTime = null;
    target.back = null;
    target.mSlSchedule = null;
    target.mMcvCalendar = null;
    target.mWcvCalendar = null;
    target.mTvEmpty = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after its view
    // is destroyed.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvToday.setOnClickListener(null);
    viewTvToday = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
