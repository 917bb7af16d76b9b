/*
 * Binds the live-schedule screen's nine views from a root view into LiveClassScheduleActivity's
 * fields and routes taps on the back and today views to its onViewClicked. The constructor
 * resolves each view by id and keeps the two clicked views so unbind can detach their listeners.
 * unbind may run only once: it clears the target, nulls every bound field, then removes both
 * listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.WeekBarView;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;

/**
 * @function 直播课程表
 */
public class LiveClassScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    private LiveClassScheduleActivity target;

    private View leftView;
    private View todayView;

    @UiThread
    public LiveClassScheduleActivity_ViewBinding(LiveClassScheduleActivity target) {
        // Uses the window's decor view as the root, so the content view must be set first or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveClassScheduleActivity_ViewBinding(final LiveClassScheduleActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is absent from source.
        target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'mRvSchedule'", ScheduleRecyclerView.class);
        target.todayTime = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'todayTime'", TextView.class);
        target.mSlSchedule = Utils.findRequiredViewAsType(source, R.id.sl_schedule, "field 'mSlSchedule'", ScheduleLayout.class);
        target.mMcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMcvCalendar'", MonthCalendarView.class);
        target.mWcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'mWcvCalendar'", WeekCalendarView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        target.wbv = Utils.findRequiredViewAsType(source, R.id.wbv, "field 'wbv'", WeekBarView.class);
        target.rlScheduleList = Utils.findRequiredViewAsType(source, R.id.rlScheduleList, "field 'rlScheduleList'", RelativeLayout.class);

        View view;
        // The back and today views have no activity field; these local references exist only so
        // unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        leftView = view;
        // Debounced so that a fast double tap does not finish the activity or jump to today twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_today, "method 'onViewClicked'");
        todayView = view;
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
        // Taken into a local so the field can be cleared before the nulling below; a second call
        // throws.
        LiveClassScheduleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvSchedule = null;
        target.todayTime = null;
        target.mSlSchedule = null;
        target.mMcvCalendar = null;
        target.mWcvCalendar = null;
        target.mTvEmpty = null;
        target.tvPageTitle = null;
        target.wbv = null;
        target.rlScheduleList = null;

        // Listeners come off before the references are dropped, so no later tap reaches the
        // unbound activity.
        leftView.setOnClickListener(null);
        leftView = null;
        todayView.setOnClickListener(null);
        todayView = null;
    }
}
