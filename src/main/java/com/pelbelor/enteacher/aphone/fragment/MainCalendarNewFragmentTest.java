/*
 * Runs a home screen with a calendar, the selected day's event list, and a list header holding an
 * ad carousel, a grid of homework types and homework, report and class shortcuts. onCreateView
 * binds the views, registers on EventBus, then initViews builds the list and header and fires
 * requests 311, 4 and 38. Their replies return through onResponse or onFailure, keyed by request
 * code. The events and calendar fields are shared state: events comes from EventCache, then the
 * server, then EventBus change messages, and is saved back after each change. List refreshes go
 * through scheduleHandler, which filters events by calendar, while adHandler advances the
 * carousel.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.AddEventActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventInfoActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventSearchActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassManageActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGradeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkReportActivity;
import com.pelbelor.enteacher.aphone.adapter.HomeworkTypeAdapter;
import com.pelbelor.enteacher.aphone.cache.EventCache;
import com.pelbelor.enteacher.aphone.calendar.CalendarDateListener;
import com.pelbelor.enteacher.aphone.calendar.CalendarReminderManager;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;
import com.pelbelor.enteacher.aphone.event.EventChangeMessage;
import com.pelbelor.enteacher.aphone.entity.AdEntity;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.presenter.homework.HomeworkPresenter;
import com.pelbelor.enteacher.aphone.ui.ViewPagerScaleTransformer;
import com.pelbelor.enteacher.aphone.ui.ScaleDraweeView;
import com.pelbelor.enteacher.aphone.ui.ScaleViewPager;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;
import com.pelbelor.enteacher.aphone.utils.JumpHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BasePresenter;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.DensityUtils;

/**
 * 首页日历界面
 */
public class MainCalendarNewFragmentTest extends BaseFragment implements
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener, CalendarDateListener, RequestCallback {


    /**
     * Month view; the tv_today button scrolls it back to today.
     */
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mMcvCalendar;
    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView mRvSchedule;
    @BindView(R.id.sl_schedule)
    ScheduleLayout mSlSchedule;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wcvCalendar)
    WeekCalendarView mWcvCalendar;
    private ScheduleAdapter scheduleAdapter;

    /**
     * Selected day, assigned in initViews and moved by onDateSelected and onDateChanged; it
     * filters the list, decides which times a row shows, and seeds AddEventActivity.
     */
    private Calendar calendar;

    private static final String ARG_KEY = "arg_key";
    /**
     * All known events, not just the selected day's; replaced wholesale by the code 4 reply and
     * edited in place by onEventEvent.
     */
    private ArrayList<EventEntity> events;
    private MainActivity mainActivity;
    private List<HomeworkItemTypeEntity> homeworkTypes;
    private HomeworkPresenter homeworkPresenter;
    private HomeworkTypeAdapter homeworkTypeAdapter;
    private View headView;
    Unbinder binding;
    /**
     * Starts empty so size checks in the pager adapter and adHandler work before the ad reply
     * arrives.
     */
    private List<AdEntity> ads = new ArrayList<>();
    /**
     * These live in the list header, not the fragment root, so initViews finds them by id instead
     * of ButterKnife binding them.
     */
    ScaleViewPager adPager;
    LinearLayout pointsLayout;
    TextView hintView;
    RelativeLayout adLayout;
    TextView reloadView;
    RecyclerView hotCourseList;
    LinearLayout homeworkLayout;
    LinearLayout reportLayout;
    LinearLayout classLayout;


    /**
     * Puts key into the arguments bundle under ARG_KEY, which the framework keeps when it
     * recreates the fragment.
     */
    public static MainCalendarNewFragmentTest newInstance(String key) {
        MainCalendarNewFragmentTest fragment = new MainCalendarNewFragmentTest();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_main_calendar_new, container, false);
        // Must run before initViews, which uses the bound mRvSchedule and, through initListeners,
        // mSlSchedule and mToolbar.
        binding = ButterKnife.bind(this,root);
        // Lets onEventEvent receive EventChangeMessage posts; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
        return root;
    }

    private void initListeners() {
        // The schedule layout reports day picks to onDateSelected and onDateChanged.
        mSlSchedule.setOnCalendarClickListener(this);
        setupToolbar();
    }

    // 加载作业类型
    private void loadHomeworkTypes() {
        // Request code 311 with argument 1; the reply fills the homework type grid in onResponse.
        executeRequest(RequestFactory.create(311, 1), this);

    }

    /**
     * Builds the carousel only for a non-null, non-empty list; otherwise the whole ad area is
     * hidden.
     */
    private void showAds() {
        if (ads != null && ads.size() > 0) {
            buildPointIndicators();
            adPager.setPageTransformer(true, new ViewPagerScaleTransformer());
            adPager.setOffscreenPageLimit(2);
            AdPagerAdapter adapter = new AdPagerAdapter();
            adPager.setAdapter(adapter);
            // start in the middle so the carousel can scroll both ways
            adPager.setCurrentItem(ads.size() * 100);
            // Clears any earlier tick so only one 5-second timer runs, even when showAds runs
            // again after a reload.
            adHandler.removeCallbacksAndMessages(null);
            adHandler.sendEmptyMessageDelayed(1, 5000);
            adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Lights the dot at position % ads.size(); for example, position 301 with 3
                    // ads lights dot 1. Resetting the timer on every scroll makes auto-advance
                    // wait a full 5 seconds after any movement, and it is also what schedules the
                    // next tick after each automatic advance.
                    for (int i = 0; i < pointsLayout.getChildCount(); i++) {
                        if (i == position % ads.size()) {
                            pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_p);
                        } else {
                            pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_gray_point);
                        }
                    }
                    adHandler.removeCallbacksAndMessages(null);
                    adHandler.sendEmptyMessageDelayed(1, 5000);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // A successful load also hides the reload prompt that a failed earlier load may have
            // shown.
            adLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 构建指示点
     */
    private void buildPointIndicators() {
        // Clears old dots first, so rebuilding after a reload does not stack a second set.
        pointsLayout.removeAllViews();
        int size = ads.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.round_gray_point);
                // Each dot is a 6dp square with 5dp margins on both sides, converted to pixels for
                // the current screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6.0F), DensityUtils.dp2px(getContext(), 6.0F));
                params.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                params.rightMargin = DensityUtils.dp2px(getContext(), 5.0F);
                view.setLayoutParams(params);
                pointsLayout.addView(view);
            }
        }
    }

    private void initViews() {
        // The cast requires the host activity to be MainActivity; it is used later for
        // showNotAuditedTip.
        mainActivity = (MainActivity) getActivity();
        // 初始化日程列表
        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule_list, CalendarUtils.getDayEvents(calendar, events));
        scheduleAdapter.setOnItemClickListener(this);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against the list for its layout params but not attached, then given full width
        // before becoming the adapter header.
        headView = getLayoutInflater().inflate(R.layout.head_hot_course, mRvSchedule, false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hotCourseList = (RecyclerView) headView.findViewById(R.id.rv_hot_course);
        adLayout = (RelativeLayout) headView.findViewById(R.id.rl_ad);
        adPager = (ScaleViewPager) headView.findViewById(R.id.vp_ad);
        pointsLayout = (LinearLayout) headView.findViewById(R.id.ll_points);
        reloadView = (TextView) headView.findViewById(R.id.tv_reload);
        homeworkLayout = (LinearLayout) headView.findViewById(R.id.ll_homework);
        reportLayout = (LinearLayout) headView.findViewById(R.id.ll_report);
        classLayout = (LinearLayout) headView.findViewById(R.id.ll_class);
        homeworkLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        scheduleAdapter.addHeaderView(headView);
        // Keeps the header visible when the selected day has no events and the adapter shows its
        // empty view.
        scheduleAdapter.setHeaderAndEmpty(true);
        calendar = Calendar.getInstance();
        mRvSchedule.setAdapter(scheduleAdapter);
        // Wraps the fragment's presenter; released in onDestroyView.
        homeworkPresenter = new HomeworkPresenter((BasePresenter) presenter);
        // The three requests run independently, so their replies may reach onResponse in any
        // order.
        loadHomeworkTypes();
        loadEvents();
        loadAds();
    }

    private void loadAds() {
        // Request code 38 with argument 7; the reload button re-sends the same request.
        executeRequest(RequestFactory.create(38, 7), this);
    }

    private void loadEvents() {
        // The cached list is shown at once, before the server reply replaces it; the cast requires
        // EventCache to hand back an ArrayList.
        events = (ArrayList<EventEntity>) EventCache.getEvents();
        refreshSchedule();
        // Request code 4; its reply replaces events and rewrites the cache.
        executeRequest(RequestFactory.create(4), this);
    }

    private void setupToolbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setEnabled(true);
        // The title starts at today's date; later date picks update it through selectDate.
        updateTitle(Calendar.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending carousel ticks are dropped, so no tick runs against unbound views.
        binding.unbind();
        // Paired with the register call in onCreateView, so no change message reaches the
        // destroyed views.
        EventBus.getDefault().unregister(this);
        adHandler.removeCallbacksAndMessages(null);
        // Null-checked in case the presenter was never created.
        if (homeworkPresenter != null) {
            homeworkPresenter.release();
        }
    }

    @OnClick({R.id.tv_today, R.id.iv_search, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Search receives the full event list, not just the selected day's.
                EventSearchActivity.start(getActivity(), events);
                break;
            case R.id.tv_today:
                mMcvCalendar.toToday();
                break;
            case R.id.iv_add:
                // The new event form is seeded with the currently selected day.
                AddEventActivity.start(getContext(), calendar);
                break;
        }
    }

    /**
     * Builds a fresh Calendar so only the title changes here; month goes straight to Calendar.set,
     * which counts months from 0.
     */
    private void selectDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        updateTitle(c);
    }

    private void updateTitle(Calendar c) {
        String title = CalendarUtils.formatTitle(c);
        mToolbar.setTitle(title);
    }


    private void refreshSchedule() {
        // Posted as message 0 instead of run directly, so the list update runs on a later pass of
        // the handler's looper, after the current callback has finished.
        scheduleHandler.sendEmptyMessage(0);
    }

    @Subscribe
    public void onEventEvent(EventChangeMessage eventMessage) {
        // Type 0 adds, 1 replaces by id and 2 removes by id; every message, even one of an unknown
        // type, then saves events and refreshes the schedule layout.
        if (eventMessage != null) {
            switch (eventMessage.getType()) {
                case 0:
                    EventEntity animEntity = eventMessage.getEntity();
                    events.add(animEntity);
                    refreshSchedule();
                    break;
                case 1:
                    if (eventMessage.getEntity() != null) {
                        // Replaces only the first event with a matching id; if nothing matches,
                        // the list stays as it was.
                        for (int i = 0; i < events.size(); i++) {
                            if (events.get(i).getId() == eventMessage.getEntity().getId()) {
                                events.set(i, eventMessage.getEntity());
                                break;
                            }
                        }
                        refreshSchedule();
                    }
                    break;
                case 2:
                    if (eventMessage.getEntity() != null) {
                        // Removing inside the for-each loop and breaking at once ends the
                        // iteration before the modified list is read again.
                        for (EventEntity event : events) {
                            if (event.getId() == eventMessage.getEntity().getId()) {
                                events.remove(event);
                                break;
                            }
                        }
                        refreshSchedule();
                        // Reminders are refreshed only on deletion.
                        CalendarReminderManager.getInstance(getContext()).refresh();
                    }
                    break;
            }
            EventCache.saveEvents(events);
            refreshScheduleLayout();
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        selectDate(year, month, day);
        // The shared calendar is moved before the refresh message is handled, so the list filters
        // by the new day.
        calendar.set(year, month, day);
        refreshSchedule();
    }

    private void refreshScheduleLayout() {
        mSlSchedule.refresh();
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        selectDate(year, month, day);
        calendar.set(year, month, day);
        refreshSchedule();
    }

    /**
     * Binds each row against the shared calendar, so the same event can render differently on
     * different selected days.
     */
    public class ScheduleAdapter extends BaseQuickAdapter<EventEntity, BaseViewHolder> {


        ScheduleAdapter(@LayoutRes int layoutResId, @Nullable List<EventEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EventEntity eventEntity) {
            // Start and end text is filled only when that end of the event falls on the selected
            // day, and the time flags also need a non-all-day event. The whole-day flag is set for
            // all-day events or when isInRange matches the selected day. A missing title becomes
            // an empty string.
            helper.a(R.id.tv_start_time, CalendarUtils.isSameDay(eventEntity.getStartTime(), calendar.getTimeInMillis())
                    ? CalendarUtils.formatTime(eventEntity.getStartTime()) : "")
                    .a(R.id.tv_end_time, CalendarUtils.isSameDay(eventEntity.getEndTime(), calendar.getTimeInMillis())
                            ? CalendarUtils.formatTime(eventEntity.getEndTime()) : "")
                    .b(R.id.tv_start_time, CalendarUtils.isSameDay(eventEntity.getStartTime(), calendar.getTimeInMillis())
                            && eventEntity.getIsAllDay() == 0)
                    .b(R.id.tv_end_time, CalendarUtils.isSameDay(eventEntity.getEndTime(), calendar.getTimeInMillis())
                            && eventEntity.getIsAllDay() == 0)
                    .b(R.id.tv_whole_day, eventEntity.getIsAllDay() == 1 ||
                            CalendarUtils.isInRange(calendar, eventEntity.getStartTime(), eventEntity.getEndTime()))
                    .a(R.id.tv_title, TextUtils.isEmpty(eventEntity.getTitle()) ? "" : eventEntity.getTitle())
                    .a(R.id.tv_status, formatStatus(eventEntity.getStartTime(), eventEntity.getEndTime()));
            // The priority label is set from the event's importance value.
            setPriorityLabel((TextView) helper.e(R.id.tv_priority), eventEntity.getImportance());
        }

        private void setPriorityLabel(TextView label, int priority) {
            // Reset to visible first because rows are reused; 0 hides the label, 1 to 3 show that
            // many '!', and other values keep the label visible with its previous text.
            label.setVisibility(View.VISIBLE);
            switch (priority) {
                case 0:
                    label.setVisibility(View.GONE);
                    break;
                case 1:
                    label.setText("!");
                    break;
                case 2:
                    label.setText("!!");
                    break;
                case 3:
                    label.setText("!!!");
                    break;
            }
        }

        /**
         * Works in whole minutes with integer division. For example, 90 minutes ahead gives
         * "1小时以后", 1500 gives "1天以后", and exactly 60 gives "60分钟以后". The text is fixed when the
         * row is bound.
         */
        private String formatStatus(long startTime, long endTime) {
            long curTime = System.currentTimeMillis();
            String text;
            if (curTime < startTime) {
                long minutes = (startTime - curTime) / 1000 / 60;
                if (minutes > 24 * 60) {
                    text = String.valueOf(minutes / 1440 + "天以后");
                } else if (minutes > 60) {
                    text = String.valueOf(minutes / 60) + "小时以后";
                } else {
                    text = String.valueOf(minutes) + "分钟以后";
                }
            } else if (endTime < curTime) {
                text = "已完成";
            } else {
                text = "现在";
            }
            return text;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked event is looked up in the adapter's data list.
        EventEntity eventEntity = scheduleAdapter.getData().get(position);
        EventInfoActivity.start(getContext(), eventEntity);
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getRequestCode()) {
                case 4:
                    // A null payload becomes an empty list, so later adds, searches and loops over
                    // events still work.
                    events = response.getData() != null ? (ArrayList<EventEntity>) response.getData() : new ArrayList<EventEntity>();
                    EventCache.saveEvents(events);
                    refreshScheduleLayout();
                    refreshSchedule();
                    break;
                case 38:
                    // May be null; showAds checks for null before using it.
                    ads = (List<AdEntity>) response.getData();
                    showAds();
                    showHotCourses();
                    break;
                case 311:
                    homeworkTypes = (List<HomeworkItemTypeEntity>) response.getData();
                    if (homeworkTypes != null) {
                        // The homework types are laid out as a five-column grid.
                        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
                        hotCourseList.setLayoutManager(manager);
                        homeworkTypeAdapter = new HomeworkTypeAdapter(getActivity(), homeworkTypes);
                        hotCourseList.setAdapter(homeworkTypeAdapter);
                        hotCourseList.setVisibility(View.VISIBLE);
                        homeworkTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (homeworkTypes != null && homeworkTypes.size() > 0) {
                                    // Only users with audit_status 1 may continue; anyone else
                                    // sees the not-audited tip instead.
                                    if (App.getUserInfo().audit_status != 1) {
                                        mainActivity.showNotAuditedTip();
                                        return;
                                    }
                                    ChooseGradeActivity.start(getActivity(), homeworkTypes.get(position));
                                }
                            }
                        });
                    } else {
                        hotCourseList.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // A failed ad load still shows the ad area, but with the reload prompt so the user can
            // retry; other request codes only show the error message.
            if (request.getRequestCode() == 38) {
                adLayout.setVisibility(View.VISIBLE);
                reloadView.setVisibility(View.VISIBLE);
            }
            showHotCourses();
            showMessage(response.getErrorMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        // Same handling as a rejected reply: ad failures show the reload prompt, and every failure
        // shows its message.
        if (request.getRequestCode() == 38) {
            adLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.VISIBLE);
        }
        showHotCourses();
        showMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Re-sends the ad request; a successful reply goes through case 38, which hides
                // this prompt again.
                startRequest(RequestFactory.create(38, 7), this);
                break;
            case R.id.ll_homework:
                // Every shortcut is gated on audit_status being 1.
                if (App.getUserInfo().audit_status != 1) {
                    mainActivity.showNotAuditedTip();
                    return;
                }
                homeworkPresenter.openHomework(null);
                break;
            case R.id.ll_report://跳转到作业报告页
                if (App.getUserInfo().audit_status != 1) {
                    mainActivity.showNotAuditedTip();
                    return;
                } else {
                    HomeworkReportActivity.start(getContext());
                }
                break;
            case R.id.ll_class:
                if (App.getUserInfo().audit_status != 1) {
                    mainActivity.showNotAuditedTip();
                    return;
                }
                ClassManageActivity.start(getContext());
                break;
        }
    }

    /**
     * With more than one ad, the count is Integer.MAX_VALUE and positions map to ads by modulo, so
     * the carousel appears endless. With one ad, the count is 1 and no looping happens.
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
        }

        @Override
        public boolean isViewFromObject( View view,  Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.ad_page, container, false);
            ScaleDraweeView sdvImg = (ScaleDraweeView) root.findViewById(R.id.sdv_img);
            // The ad is picked by modulo; for example, position 301 with 3 ads shows ad index 1.
            sdvImg.setImageURI(ImageLoader.toUri(ads.get(position % ads.size()).image_url));
            // The ad is stored as the view's tag, so the click handler reads it from the view
            // instead of relying on position.
            sdvImg.setTag(ads.get(position % ads.size()));
            sdvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEntity adEntity = (AdEntity) v.getTag();
                    if (adEntity != null && !TextUtils.isEmpty(adEntity.jump_op)) {
                        // jump_op holds JSON that Gson parses into a JumpOpEntity; ads with an
                        // empty jump_op do nothing when clicked.
                        JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(adEntity.jump_op, JumpOpEntity.class);
                        if (jumpOpEntity != null) {
                            JumpHelper.jump(getContext(), jumpOpEntity, false);
                        }
                    }
                }
            });
            // The page view itself is the key object returned to the pager, which is why
            // isViewFromObject compares by identity.
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem( ViewGroup container, int position,  Object object) {
            // Removes the same view that instantiateItem added and returned.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Message 0 recomputes the selected day's events from events and calendar and replaces the
     * adapter's data.
     */
    private Handler scheduleHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what) {
                case 0:
                    scheduleAdapter.setNewData(CalendarUtils.getDayEvents(calendar, events));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message 1 advances one page when ads exist. The scroll this causes reaches onPageScrolled,
     * which queues the next tick, and that keeps the loop going.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what) {
                case 1:
                    if (ads.size() > 0) {
                        adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };
}
