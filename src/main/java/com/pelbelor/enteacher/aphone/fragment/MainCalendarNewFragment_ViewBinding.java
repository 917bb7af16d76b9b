/*
 * Binds the schedule list, schedule layout, toolbar, month calendar and week calendar of a
 * MainCalendarNewFragment from a given root view, and sends clicks on three controls to the
 * fragment's single onViewClicked(View) handler. The constructor does every lookup at once and
 * keeps the three clickable views so that unbind can detach their listeners. unbind then clears
 * each bound field on the fragment. Build one binding per view hierarchy and call unbind exactly
 * once, because a second call throws.
 */
package com.pelbelor.enteacher.aphone.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;

public class MainCalendarNewFragment_ViewBinding implements Unbinder {
  private MainCalendarNewFragment target;

  /**
   * Kept only so unbind can remove this view's listener, since the fragment has no field for it.
   */
  private View viewToday;

  private View viewSearch;

  private View viewAdd;

  @UiThread
  public MainCalendarNewFragment_ViewBinding(final MainCalendarNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'mRvSchedule'", ScheduleRecyclerView.class);
    target.mSlSchedule = Utils.findRequiredViewAsType(source, R.id.sl_schedule, "field 'mSlSchedule'", ScheduleLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMcvCalendar'", MonthCalendarView.class);
    target.mWcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'mWcvCalendar'", WeekCalendarView.class);
    view = Utils.findRequiredView(source, R.id.tv_today, "method 'onViewClicked'");
    viewToday = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three controls share this handler, which has to tell them apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCalendarNewFragment target = this.target;
    // Copying target to a local first makes a second unbind fail here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSchedule = null;
    target.mSlSchedule = null;
    target.mToolbar = null;
    target.mMcvCalendar = null;
    target.mWcvCalendar = null;

    // Each listener is cleared before its reference is dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    viewToday.setOnClickListener(null);
    viewToday = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
