/*
 * Shows a calendar screen that lists the events of one selected day and keeps that list in step
 * with a shared event store. On creation it fills `events` from `EventCache`, filters it to today,
 * and sends request 4, whose result replaces, caches and redraws the list. Day and month
 * selections move `selectedDate` and post message 0 to `handler`, which refilters `events` into
 * the adapter. `EventChangedEvent` posts from the bus edit the same `events` list in place, save
 * it back to the cache and refresh the schedule. ButterKnife binding must come before `setupData`
 * and `initViews`, because both touch bound views.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.calendar.AddEventActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventInfoActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventSearchActivity;
import com.pelbelor.enteacher.aphone.adapter.HotCourseAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.cache.EventCache;
import com.pelbelor.enteacher.aphone.calendar.CalendarHelper;
import com.pelbelor.enteacher.aphone.calendar.DateSelectListener;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventChangedEvent;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class MainCalendarFragment extends BaseFragment implements DateSelectListener, BaseQuickAdapter.OnItemClickListener,
        RequestCallback2 {

    private static final String ARG_KEY = "arg_key";
    /**
     * Full event list shared by the handler, the bus subscriber, the request callback and the
     * search button; the adapter only ever holds a per-day filtered copy.
     */
    private ArrayList<EventEntity> events;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Day whose events are shown; `convert` compares each event's start and end against it.
     */
    private Calendar selectedDate;
    private List<HomeworkItemTypeEntity> homeworkTypes;
    private HomeworkKindPresenter presenter;
    private HotCourseAdapter hotCourseAdapter;

    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView mRvSchedule;
    @BindView(R.id.today_time)
    TextView todayTime;
    @BindView(R.id.iv_left)
    ImageView back;

    @BindView(R.id.sl_schedule)
    ScheduleLayout mSlSchedule;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mMcvCalendar;
    @BindView(R.id.wcvCalendar)
    WeekCalendarView mWcvCalendar;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    Unbinder unbinder;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; only message 0 is acted on, and it rebuilds the adapter from
     * `selectedDate` and `events`.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                scheduleAdapter.setNewData(CalendarUtils.getEventsOfDay(selectedDate, events));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * `events` holds the cached snapshot until request 4 answers through `onRequestResult`.
     */
    private void loadEvents() {
        events = (ArrayList<EventEntity>) EventCache.loadEvents();
        sendRequest(RequestFactory.create(4), this);
    }

    private void setupData() {
        // Must come before the filter below so the first list is drawn from cached events rather
        // than a null list.
        loadEvents();
        selectedDate = Calendar.getInstance();
        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule_list, CalendarUtils.getEventsOfDay(selectedDate, events));
        scheduleAdapter.setOnItemClickListener(this);
        mRvSchedule.setAdapter(scheduleAdapter);
        // The cast requires the host context to be a `BaseActivity`, otherwise it throws
        // `ClassCastException`.
        presenter = new HomeworkKindPresenter((BaseActivity) context);
    }

    private void initViews() {
        // Routes the schedule layout's date callbacks to `onMonthChanged` and `onDaySelected`.
        mSlSchedule.setOnCalendarClickListener(this);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        Calendar instance = Calendar.getInstance();
        todayTime.setText(CalendarUtils.formatDate(instance));
    }

    public static MainCalendarFragment newInstance(String text) {
        MainCalendarFragment fragment = new MainCalendarFragment();
        Bundle args = new Bundle();
        // Arguments bundles are restored with the fragment, so the text is kept when the fragment
        // is re-created.
        args.putString(ARG_KEY, text);
        fragment.setArguments(args);
        return fragment;
    }


    private void refreshSchedule() {
        mSlSchedule.refresh();
    }


    private void notifyDataChanged() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Only rewrites the header text; callers must also move `selectedDate`. `month` is the
     * zero-based `Calendar` month, so 0 is January, and time-of-day fields keep the current clock
     * values.
     */
    private void updateSelectedDate(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        instance.set(year, month, day);
        todayTime.setText(CalendarUtils.formatDate(instance));
    }

    @Override
    public void onMonthChanged(int year, int month, int day) {
        updateSelectedDate(year, month, day);
        // `set` changes only the date fields, so the time of day picked up when `selectedDate` was
        // created stays.
        selectedDate.set(year, month, day);
        notifyDataChanged();
    }

    @Override
    public void onDaySelected(int year, int month, int day) {
        updateSelectedDate(year, month, day);
        selectedDate.set(year, month, day);
        notifyDataChanged();
    }

    @Override
    public void onRequestFailed(Request2 request, String errMsg) {
        hideProgressDialog();
            {
                showErrorMessage(errMsg);
            }
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // Only request id 4 is handled on success; any other id with a true result is ignored.
        if(result.getR()){
            switch (request.getRequestId()){

                case 4:
                    // events takes the response even when it is empty; a null payload counts as
                    // an empty list. The result is always cached and redrawn.
                    ArrayList<EventEntity> loaded = (ArrayList<EventEntity>) result.getT();
                    events = loaded != null ? loaded : new ArrayList<EventEntity>();
                    EventCache.saveEvents(events);
                    refreshSchedule();
                    notifyDataChanged();
                    break;
            }
        }else{
            hideProgressDialog();
            showErrorMessage(result.getMsg());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered before `setupData`, so bus events can only reach `onEventEvent` once `events`
        // has been assigned on this thread.
        EventBus.getDefault().register(this);
        setupData();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view and click listener; `onDestroyView` is paired with the bind in
        // `onCreateView`.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAllRequests();
        }
    }

    @Subscribe
    public void onEventEvent(EventChangedEvent event) {
        if (event != null) {
            // 0 = added, 1 = updated, 2 = deleted
            switch (event.getType()) {
                // Adds without a null check, so a null event is stored and later filtering sees
                // it.
                case 0:
                    EventEntity eventEntity = event.getEvent();
                    events.add(eventEntity);
                    notifyDataChanged();
                    break;
                case 1:
                    if (event.getEvent() != null) {
                        // Replaces only the first entry with a matching id, keeping its position
                        // in the list.
                        for (int i = 0; i < events.size(); i++) {
                            if (events.get(i).getId() == event.getEvent().getId()) {
                                events.set(i, event.getEvent());
                                break;
                            }
                        }
                        notifyDataChanged();
                    }
                    break;
                case 2:
                    if (event.getEvent() != null) {
                        for (EventEntity entity : events) {
                            if (entity.getId() == event.getEvent().getId()) {
                                // The `break` is required: removing from an `ArrayList` inside a
                                // for-each loop makes the next iteration throw
                                // `ConcurrentModificationException`.
                                events.remove(entity);
                                break;
                            }
                        }
                        notifyDataChanged();
                        // Only deletions also refresh `CalendarHelper`.
                        CalendarHelper.getInstance(getContext()).refresh();
                    }
                    break;
            }
            // Runs for every event type, including types outside 0 to 2, so the cache always
            // mirrors `events` after a bus post.
            EventCache.saveEvents(events);
            refreshSchedule();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // `position` indexes the adapter's filtered day list, not `events`.
        EventEntity item = scheduleAdapter.getData().get(position);
        EventInfoActivity.start(getContext(),item);
    }


    @OnClick({R.id.tv_today, R.id.iv_search, R.id.iv_add, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_today:
                mMcvCalendar.goToToday();
                break;
            case R.id.iv_search:
                // The search screen receives the whole unfiltered list.
                EventSearchActivity.start(getActivity(), events);
                break;
            case R.id.iv_add:
                AddEventActivity.startForCreate(getContext(), selectedDate);
                break;
            case R.id.iv_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Non-static inner class because `convert` reads the fragment's `selectedDate`.
     */
    public class ScheduleAdapter extends BaseQuickAdapter<EventEntity, BaseViewHolder> {
        ScheduleAdapter(@LayoutRes int layoutResId, @Nullable List<EventEntity> data) {
            super(layoutResId, data);
        }

        /**
         * Computes a relative label from the current clock. Before the start, the remaining
         * minutes are floor-divided into days, hours or minutes. After the end it returns the
         * finished label, and in between the "now" label.
         */
        private String getStatusText(long start, long end) {
            String status = "";
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < start) {
                long remindMillis = (start - currentTimeMillis);
                long remindMinutes = remindMillis / 1000 / 60;
                long dayStamp = 24 * 60;
                long hourStamp = 60;
                // The comparisons are strict, so 90 minutes gives 90 / 60 = 1 hour, exactly 60
                // minutes stays as "60分钟以后", and 1500 minutes gives 1500 / 1440 = 1 day. Under one
                // minute gives 0 minutes.
                if (remindMinutes > dayStamp) {
                    status = remindMinutes / dayStamp + "天以后";
                } else if (remindMinutes > hourStamp) {
                    status = remindMinutes / hourStamp + "小时以后";
                } else {
                    status = remindMinutes + "分钟以后";
                }
            } else if (end < currentTimeMillis) {
                status = "已完成";
            } else {
                status = "现在";
            }
            return status;
        }


        private void setPriorityText(TextView priority, int importance) {
            // Reset first because recycled rows may have been hidden by an earlier importance of
            // 0. Values other than 0 to 3 leave the view visible with whatever text it last held.
            priority.setVisibility(View.VISIBLE);
            switch (importance) {
                case 0:
                    priority.setVisibility(View.GONE);
                    break;
                case 1:
                    priority.setText("!");
                    break;
                case 2:
                    priority.setText("!!");
                    break;
                case 3:
                    priority.setText("!!!");
                    break;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, EventEntity item) {
            // Each endpoint's clock time is shown only if it falls on the selected day. An event
            // that starts on an earlier day and ends at 10:00 on the selected day gets "-10:00",
            // and a multi-day event spanning the whole selected day gets an empty string.
            Boolean start_today = CalendarUtils.isSameDay(item.getStartTime(), selectedDate.getTimeInMillis());
            Boolean end_today = CalendarUtils.isSameDay(item.getEndTime(), selectedDate.getTimeInMillis());
            String startTime = start_today ? CalendarUtils.formatHourMinute(item.getStartTime()) : "";
            String endTime = end_today ? CalendarUtils.formatHourMinute(item.getEndTime()) : "";
            String time = (startTime.equals("") && endTime.equals("")) ? "" : startTime + "-" + endTime;

            helper.setText(R.id.tv_start_time, startTime)
                    .setText(R.id.time_long, time)
                    .setVisible(R.id.tv_start_time, start_today && item.getIsAllDay() == 0)
                    .setVisible(R.id.tv_whole_day,item.getIsAllDay() == 1 || CalendarUtils.isDayInRange(selectedDate,item.getStartTime(),item.getEndTime()) )
                    .setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                    .setText(R.id.tv_status, getStatusText(item.getStartTime(), item.getEndTime()));

            setPriorityText((TextView) helper.getView(R.id.tv_priority), item.getImportance());
        }


    }
}
