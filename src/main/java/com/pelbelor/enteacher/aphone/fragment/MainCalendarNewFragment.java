/*
 * Runs the home calendar screen: a month and week calendar above a schedule list, whose header
 * holds an auto-scrolling ad banner, a grid of homework types, shortcut entries and entries that
 * depend on the user's course roles. On view creation it binds views, builds the list and its
 * header, then sends four requests (events, ads, homework types, course roles). All of the replies
 * arrive in onRequestSuccess and are routed by request type. The events list is shared state: it
 * is filled from EventCache, replaced by the network reply, edited by EventBus change messages and
 * saved back to the cache. Every schedule refresh goes through refreshHandler, which filters
 * events for selectedDate into the adapter.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.pelbelor.enteacher.aphone.adapter.HotCourseAdapter;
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
import com.pelbelor.enteacher.aphone.entity.QKTeacherType;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.mvp.presenter.HomeworkPresenter;
import com.pelbelor.enteacher.aphone.math.activity.ChooseGradeMathActivity;
import com.pelbelor.enteacher.aphone.math.mvp.presenter.MathHomeworkPresenter;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CourseAuditListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CourseRecordListActivity;
import com.pelbelor.enteacher.aphone.ui.ViewPagerScaleTransformer;
import com.pelbelor.enteacher.aphone.ui.ScaleDraweeView;
import com.pelbelor.enteacher.aphone.ui.ScaleViewPager;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseView;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;

public class MainCalendarNewFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, CalendarDateListener, RequestCallback {
    /**
     * Key under which newInstance stores its string argument in the fragment's arguments bundle.
     */
    private static final String ARG_KEY = "arg_key";

    Unbinder unbinder;
    //region 头部
    ScaleViewPager adPager;
    LinearLayout pointsContainer;
    TextView hintView;

    RelativeLayout adLayout;
    TextView reloadView;
    RecyclerView hotCourseList;

    LinearLayout homeworkLayout;
    LinearLayout reportLayout;
    LinearLayout classLayout;


    View qkLayout;
    LinearLayout qkRecordLayout;
    LinearLayout qkAuditLayout;
    private int selectedIndex;
    LinearLayout qkDirectSeedingLayout;
    //endregion

    // region 控件
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mMcvCalendar;
    /**
     * Vertical list that shows the selected day's events, with headerView added as its first row.
     */
    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView mRvSchedule;
    @BindView(R.id.sl_schedule)
    ScheduleLayout mSlSchedule;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wcvCalendar)
    WeekCalendarView mWcvCalendar;

    //endregion
    // 需要查询的日期
    private Calendar selectedDate;
    /**
     * Set in initViews by casting the host activity, so the fragment must be hosted by
     * MainActivity; it is used to show the unaudited-user tip.
     */
    private MainActivity activity;
    private ScheduleAdapter scheduleAdapter;
    private HotCourseAdapter homeworkTypeAdapter;
    /**
     * Message 0 rebuilds the schedule list from the current events and selectedDate. Because this
     * Handler is created without an explicit Looper, it runs on the thread that built the
     * fragment.
     */
    private Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Reads events and selectedDate when the message is handled, not when it was
                    // posted, so the list reflects the latest state.
                    scheduleAdapter.setNewData(CalendarUtils.getEventsOfDay(selectedDate, events));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared between the cache load, the network reply, the EventBus handler and the search
     * button. The network reply replaces the whole list, while change messages edit it in place.
     */
    private ArrayList<EventEntity> events;
    /**
     * Reassigned by the 311 or 401 reply; the grid click listeners read it at click time to pick
     * the tapped type.
     */
    private List<HomeworkItemTypeEntity> homeworkTypes;

    /**
     * Only one of these two presenters is created, chosen by isMathSubject, and the click handler
     * uses the same flag to choose which one to call.
     */
    private HomeworkPresenter homeworkPresenter;
    private MathHomeworkPresenter mathHomeworkPresenter;
    /**
     * Evaluated once, when the fragment object is constructed, from the logged-in user's
     * subject_id, so it chooses math or general requests and screens for the fragment's whole
     * life.
     */
    private boolean isMathSubject = App.getUserInfo().subject_id == 1;
    /**
     * Starts empty so AdPagerAdapter can be sized before any reply arrives. The ad reply replaces
     * it, possibly with null, which setupAdBanner checks for.
     */
    private List<AdEntity> adList = new ArrayList<>();
    private View headerView;
    /**
     * Message 1 advances the banner one page. The advance triggers onPageScrolled, which queues
     * the next message 5 s later, so the banner keeps rotating on its own.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (adList.size() > 0) {
                        adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    }

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Creates the fragment with param1 stored under ARG_KEY in its arguments bundle.
     */
    public static MainCalendarNewFragment newInstance(String param1) {
        MainCalendarNewFragment fragment = new MainCalendarNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which uses the bound views. EventBus registration is
        // paired with the unregister in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_main_calendar_new, container, false);

        // 绑定 ButterKnife
        unbinder = ButterKnife.bind(this, view);

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 初始化界面
        initViews();

        // 初始化监听
        initListeners();
        return view;
    }


    /**
     * Runs after initViews, so mSlSchedule and mToolbar are already bound. The fragment itself
     * receives the calendar's date callbacks.
     */
    private void initListeners() {
        mSlSchedule.setOnCalendarClickListener(this);
        setupToolbar();
    }


    /**
     * Asks for homework types with type 401 for math users and 311 for everyone else.
     * onRequestSuccess handles each type with its own case and its own grade-choosing screen.
     */
    private void requestHomeworkTypes() {
        if (isMathSubject) {
            execute(RequestFactory.create(401, 1), this);
        } else {
            execute(RequestFactory.create(311, 1), this);
        }
    }

    /**
     * Builds the banner only when at least one ad arrived; otherwise the banner area is hidden. It
     * runs on every successful ad reply, including after a reload.
     */
    private void setupAdBanner() {
        if (adList != null && adList.size() > 0) {
            addIndicatorDots();
            adPager.setPageTransformer(true, new ViewPagerScaleTransformer());
            adPager.setOffscreenPageLimit(2);
            AdPagerAdapter adPagerAdapter = new AdPagerAdapter();
            adPager.setAdapter(adPagerAdapter);
            // Starts deep inside the virtual page range so the user can swipe back as well as
            // forward. With 3 ads this is item 300, and 300 % 3 = 0 shows the first ad.
            adPager.setCurrentItem(adList.size() * 100);

            // Clears any pending advance before queuing a new one, so only one 5 s timer runs at a
            // time.
            adHandler.removeCallbacksAndMessages(null);
            adHandler.sendEmptyMessageDelayed(1, 5000);

            adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Highlights the dot for the ad at position modulo the ad count. For example,
                    // with 3 ads, position 301 lights dot 1 and grays dots 0 and 2.
                    for (int i = 0; i < pointsContainer.getChildCount(); i++) {
                        if (i == position % adList.size()) {
                            pointsContainer.getChildAt(i).setBackgroundResource(R.drawable.round_p);
                        } else {
                            pointsContainer.getChildAt(i).setBackgroundResource(R.drawable.round_gray_point);
                        }
                    }
                    // Any scroll, whether the user drags or the timer advances, restarts the 5 s
                    // countdown to the next automatic advance.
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

            // A successful load hides the reload text that a failed ad request may have shown.
            adLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the indicator row with one 6 dp gray dot, with 5 dp margins on each side, per ad.
     * onPageScrolled later colors the current dot.
     */
    private void addIndicatorDots() {
        pointsContainer.removeAllViews();
        int count = adList.size();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.round_gray_point);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dpToPx(getContext(), 6),
                        DensityUtils.dpToPx(getContext(), 6));
                layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 5);
                layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5);
                view.setLayoutParams(layoutParams);
                pointsContainer.addView(view);
            }
        }
    }


    /**
     * Builds the schedule list and its header, then sends the four initial requests. Each reply
     * comes back on its own through onRequestSuccess or onRequestFailed.
     */
    private void initViews() {
        activity = (MainActivity) getActivity();

        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule_list, CalendarUtils.getEventsOfDay(selectedDate, events));
        scheduleAdapter.setOnItemClickListener(this);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        // 头部
        headerView = getLayoutInflater().inflate(R.layout.head_hot_course, mRvSchedule, false);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        hotCourseList = (RecyclerView) headerView.findViewById(R.id.rv_hot_course);

        adLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ad);
        adPager = (ScaleViewPager) headerView.findViewById(R.id.vp_ad);
        pointsContainer = (LinearLayout) headerView.findViewById(R.id.ll_points);
        reloadView = (TextView) headerView.findViewById(R.id.tv_reload);
        homeworkLayout = (LinearLayout) headerView.findViewById(R.id.ll_homework);
        reportLayout = (LinearLayout) headerView.findViewById(R.id.ll_report);
        classLayout = (LinearLayout) headerView.findViewById(R.id.ll_class);


        qkRecordLayout = (LinearLayout) headerView.findViewById(R.id.ll_qk_record);
        qkAuditLayout = (LinearLayout) headerView.findViewById(R.id.ll_qk_audit);
        qkDirectSeedingLayout = (LinearLayout) headerView.findViewById(R.id.ll_qk_directseeding);
        qkLayout = headerView.findViewById(R.id.ll_qk_layout);


        // These three shortcuts and the reload text share the fragment's onClick, which dispatches
        // on view id.
        homeworkLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        reloadView.setOnClickListener(this);

        scheduleAdapter.addHeaderView(headerView);
        // Keeps the header shown together with the empty view when the selected day has no events.
        scheduleAdapter.setHeaderAndEmpty(true);

        // Starts on today. This must happen before requestEvents, whose refresh filters events by
        // this date.
        selectedDate = Calendar.getInstance();
        mRvSchedule.setAdapter(scheduleAdapter);

        if (isMathSubject) {
            // Both presenters report to the host activity, so the activity must implement
            // BaseView.
            mathHomeworkPresenter = new MathHomeworkPresenter((BaseView) getActivity());
        } else {
            homeworkPresenter = new HomeworkPresenter((BaseView) getActivity());
        }

        // The four requests are independent; their replies may arrive in any order.
        requestHomeworkTypes();
        requestEvents();
        requestAds();
        requestQkType();
    }

    private void requestQkType() {
        execute(RequestFactory.create(515), this);
    }

    private void requestAds() {
        execute(RequestFactory.create(38, 7), this);
    }

    private void requestEvents() {

        // Cached events fill the list before the network reply arrives. On success the reply
        // replaces the list, the cache and the displayed schedule, even when it is empty.
        events= (ArrayList<EventEntity>) EventCache.load();
        refreshSchedule();

        execute(RequestFactory.create(4), this);
    }

    /**
     * Sets the toolbar title for today; setDate changes it later when the user picks a date.
     */
    private void setupToolbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setEnabled(true);
        updateTitle(Calendar.getInstance());

    }

    /**
     * Undoes the setup done in onCreateView: it unbinds the views, unregisters from EventBus,
     * stops the banner timer and destroys whichever presenter was created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
        adHandler.removeCallbacksAndMessages(null);
        if (homeworkPresenter != null) {
            homeworkPresenter.destroy();
        }
        if (mathHomeworkPresenter != null) {
            mathHomeworkPresenter.destroy();
        }
    }

    /**
     * The search button passes the full events list, and the add button passes the currently
     * selected date as the default for a new event.
     */
    @OnClick({R.id.iv_search, R.id.tv_today, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                EventSearchActivity.start(getActivity(), events);
                break;
            case R.id.tv_today:
                mMcvCalendar.scrollToToday();
                break;
            case R.id.iv_add:
                AddEventActivity.startForCreate(getContext(), selectedDate);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a separate Calendar only to format the title, leaving selectedDate to the caller. The
     * values go straight to Calendar.set, so month is zero-based.
     */
    private void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        updateTitle(calendar);
    }

    private void updateTitle(Calendar calendar) {
        mToolbar.setTitle(CalendarUtils.formatTitle(calendar));
    }

    /**
     * Fills up to three entry slots in a fixed order (record, audit, live), packing the granted
     * roles into the leftmost slots. For example, with recording 0, audit 1 and live 1, slot 0
     * shows audit, slot 1 shows live and slot 2 is made INVISIBLE. The whole row is shown only
     * when the three role values sum above zero.
     */
    private void showQkEntries(QKTeacherType entity) {
        if (entity.recording_role + entity.audit_role + entity.live_broadcast_role > 0) {
            qkLayout.setVisibility(View.VISIBLE);
            int cur = 0;
            // Visibility is switched on each entry's parent container, while the click listener
            // goes on the entry itself.
            View[] layoutParents = new View[3];
            layoutParents[0] = (View) qkRecordLayout.getParent();
            ImageView image1 = (ImageView) qkRecordLayout.findViewById(R.id.iv_qk_record);
            TextView title1 = (TextView) qkRecordLayout.findViewById(R.id.tv_qk_record);

            layoutParents[1] = (View) qkAuditLayout.getParent();
            ImageView image2 = (ImageView) qkAuditLayout.findViewById(R.id.iv_qk_audit);
            TextView title2 = (TextView) qkAuditLayout.findViewById(R.id.tv_qk_audit);

            layoutParents[2] = (View) qkDirectSeedingLayout.getParent();
            ImageView image3 = (ImageView) qkDirectSeedingLayout.findViewById(R.id.iv_qk_directseeding);
            TextView title3 = (TextView) qkDirectSeedingLayout.findViewById(R.id.tv_qk_directseeding);

            ImageView[] images = new ImageView[]{image1, image2, image3};
            TextView[] titles = new TextView[]{title1, title2, title3};
            View[] layouts = new View[]{qkRecordLayout, qkAuditLayout, qkDirectSeedingLayout};

            // cur is the next free slot, so the icon, title and action written here may land in a
            // slot whose layout id names a different role.
            if (entity.recording_role != 0) {
                layoutParents[cur].setVisibility(View.VISIBLE);
                layouts[cur].setEnabled(true);
                layouts[cur].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseRecordListActivity.start(getContext());
                    }
                });
                images[cur].setImageResource(R.mipmap.tsd_img_record);
                titles[cur].setText("视频录制");
                cur++;
            }
            if (entity.audit_role != 0) {
                layoutParents[cur].setVisibility(View.VISIBLE);
                layouts[cur].setEnabled(true);
                layouts[cur].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseAuditListActivity.start(getContext());
                    }
                });
                images[cur].setImageResource(R.mipmap.tsd_img_audit);
                titles[cur].setText("视频审核");
                cur++;
            }
            if (entity.live_broadcast_role != 0) {
                layoutParents[cur].setVisibility(View.VISIBLE);
                layouts[cur].setEnabled(true);
                // The live-broadcast entry is shown and enabled, but its click handler does
                // nothing.
                layouts[cur].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 课程直播

                    }
                });
                images[cur].setImageResource(R.mipmap.tsd_img_directseeding);
                titles[cur].setText("课程直播");
                cur++;
            }

            // Unused slots become INVISIBLE rather than GONE, so they keep their space and the
            // used slots stay left-aligned in the row.
            for (int i = cur; i < layoutParents.length; i++) {
                layoutParents[i].setVisibility(View.INVISIBLE);
                layoutParents[i].setEnabled(false);
            }

        } else {
            qkLayout.setVisibility(View.GONE);
        }
    }


    // 刷新日程列表
    private void refreshSchedule() {
        // Posting the message defers the list rebuild to a later pass of the message loop, on the
        // handler's thread.
        refreshHandler.sendEmptyMessage(0);
    }

    // 接收日程的增删改消息并刷新界面
    @Subscribe
    public void onEventEvent(EventChangeMessage message) {
        // Message types: 0 adds the event, 1 replaces the event with the same id, 2 removes it and
        // refreshes reminders. For any type, the list is then saved to the cache and the schedule
        // layout is refreshed.
        if (message == null) {
            return;
        }
        switch (message.getType()) {
            case 0:
                EventEntity event = message.getEvent();
                events.add(event);
                refreshSchedule();
                break;
            case 1:
                if (message.getEvent() != null) {
                    for (int i = 0; i < events.size(); i++) {
                        if (events.get(i).getId() == message.getEvent().getId()) {
                            events.set(i, message.getEvent());
                            break;
                        }
                    }
                    refreshSchedule();
                }
                break;
            case 2:
                if (message.getEvent() != null) {
                    for (EventEntity eventEntity : events) {
                        if (eventEntity.getId() == message.getEvent().getId()) {
                            // The break right after remove is what keeps the for-each loop from
                            // throwing ConcurrentModificationException, and it also limits removal
                            // to the first matching id.
                            events.remove(eventEntity);
                            break;
                        }
                    }
                    refreshSchedule();
                    CalendarReminderManager.getInstance(getContext()).refreshReminders();
                }
                break;
        }
        // Runs after every message, including types not handled above, so the cache always matches
        // the in-memory list.
        EventCache.save(events);
        refreshScheduleLayout();
    }

    /**
     * Updates the title, moves selectedDate to the picked day and refreshes the list. selectedDate
     * keeps its time of day, because only the year, month and day are set.
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        setDate(year, month, day);
        selectedDate.set(year, month, day);
        refreshSchedule();

    }

    /**
     * Asks the ScheduleLayout to refresh. It is called after the event set changes (network reply
     * or change message), but not on date changes.
     */
    private void refreshScheduleLayout() {
        mSlSchedule.refresh();
    }

    /**
     * Handles the date-changed callback exactly as onDateSelected handles a pick: it updates the
     * title, selectedDate and the list.
     */
    @Override
    public void onDateChanged(int year, int month, int day) {
        setDate(year, month, day);
        selectedDate.set(year, month, day);
        refreshSchedule();
    }

    /**
     * Shows adList as a looping banner by reporting a huge page count and mapping each page to
     * position modulo the ad count.
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With two or more ads the pager reports Integer.MAX_VALUE pages so that swiping never
            // reaches an end. With zero or one ad it reports the real count, so no looping occurs.
            return adList.size() > 1 ? Integer.MAX_VALUE : adList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_page, container, false);

            ScaleDraweeView imageView = (ScaleDraweeView) view.findViewById(R.id.sdv_img);
            // Maps the virtual position to a real ad. For example, with 3 ads, position 302 shows
            // adList.get(2).
            imageView.setImageURI(ImageLoader.resolveUrl(adList.get(position % adList.size()).image_url));
            // The ad is stored on the view's tag so the shared click listener can read it back
            // from whichever page was tapped.
            imageView.setTag(adList.get(position % adList.size()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEntity adEntity = (AdEntity) v.getTag();
                    // Ads with no jump_op do nothing when tapped; otherwise jump_op is parsed as
                    // JSON into a JumpOpEntity and passed to JumpDispatcher.
                    if (adEntity != null && !TextUtils.isEmpty(adEntity.jump_op)) {
                        JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(adEntity.jump_op, JumpOpEntity.class);
                        if (jumpOpEntity != null) {
                            JumpDispatcher.jump(getContext(), jumpOpEntity, false);
                        }
                    }

                }
            });
            container.addView(view);


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page, keeping the container
            // from growing as pages scroll away.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {

            // Keeps PagerAdapter's default result, which reports pages as unchanged, so existing
            // pages are not rebuilt when the adapter is notified of changes.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the tapped event in the adapter's current data and opens its detail screen.
        EventEntity event = scheduleAdapter.getData().get(position);
        EventInfoActivity.start(getContext(), event);

    }

    /**
     * Routes each reply by request type: 4 events, 38 ads, 311 general homework types, 401 math
     * homework types, 515 course roles. Replies that are not successful show the ad reload text
     * for type 38, then toast the server message.
     */
    @Override
    public void onRequestSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 4:
                    // A null payload becomes an empty list, so the cache, the layout and the list
                    // are all cleared rather than left stale.
                    events = response.getData() != null ? (ArrayList<EventEntity>) response.getData() : new ArrayList<EventEntity>();
                    EventCache.save(events);
                    refreshScheduleLayout();
                    refreshSchedule();
                    break;
                // 广告
                case 38:
                    // The ad list may be null here; setupAdBanner then hides the banner.
                    adList = (List<AdEntity>) response.getData();
                    setupAdBanner();
                    hideLoading();
                    break;
                // Shows the general homework types in a five-column grid. A tap opens grade
                // selection only for users whose audit_status is 1; others see the unaudited tip.
                case 311: {
                    homeworkTypes = (List<HomeworkItemTypeEntity>) response.getData();
                    if (homeworkTypes != null) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
                        hotCourseList.setLayoutManager(gridLayoutManager);
                        homeworkTypeAdapter = new HotCourseAdapter(getActivity(), homeworkTypes);
                        hotCourseList.setAdapter(homeworkTypeAdapter);
                        hotCourseList.setVisibility(View.VISIBLE);
                        homeworkTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (homeworkTypes != null && homeworkTypes.size() > 0) {
                                    if (App.getUserInfo().audit_status != 1) {
                                        activity.showUnauditedTip();
                                    } else {
                                        ChooseGradeActivity.startWithHomeworkItemType(getActivity(), homeworkTypes.get(position));
                                    }
                                }
                            }
                        });

                    } else {
                        hotCourseList.setVisibility(View.GONE);
                    }
                    break;
                }
                // The same grid as case 311, except that a tap opens the math grade selection
                // screen.
                case 401: {
                    homeworkTypes = (List<HomeworkItemTypeEntity>) response.getData();
                    if (homeworkTypes != null) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
                        hotCourseList.setLayoutManager(gridLayoutManager);
                        homeworkTypeAdapter = new HotCourseAdapter(getActivity(), homeworkTypes);
                        hotCourseList.setAdapter(homeworkTypeAdapter);
                        hotCourseList.setVisibility(View.VISIBLE);
                        homeworkTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (homeworkTypes != null && homeworkTypes.size() > 0) {
                                    if (App.getUserInfo().audit_status != 1) {
                                        activity.showUnauditedTip();
                                    } else {
                                        ChooseGradeMathActivity.startWithHomeworkItemType(getActivity(), homeworkTypes.get(position));
                                    }
                                }
                            }
                        });

                    } else {
                        hotCourseList.setVisibility(View.GONE);
                    }
                    break;
                }
                // A missing payload hides the course entry row. The method returns straight away,
                // which is the same as breaking out, since nothing follows the switch on the
                // success path.
                case 515:
                    QKTeacherType entity = (QKTeacherType) response.getData();

                    if (entity == null) {
                        qkLayout.setVisibility(View.GONE);
                        return;
                    }
                    showQkEntries(entity);
                    break;
                default:
                    break;
            }
        } else {
            // On a failed ad request the banner area stays visible, but only the reload text is
            // shown, letting the user retry.
            if (request.getType() == 38) {
                adLayout.setVisibility(View.VISIBLE);
                reloadView.setVisibility(View.VISIBLE);
            }
            hideLoading();
            toast(response.getMessage());
        }
    }

    /**
     * Called when a request fails rather than returning an unsuccessful reply. A failed ad request
     * shows the reload text, a failed role request hides the course row, and every failure toasts
     * errorReason.
     */
    @Override
    public void onRequestFailed(Request request, String errorReason) {
        if (request.getType() == 38) {
            adLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.VISIBLE);
        }
        if (request.getType() == 515) {
            qkLayout.setVisibility(View.GONE);
        }
        hideLoading();

        toast(errorReason);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                // Retries the ad request with the same arguments as requestAds, but through
                // request instead of execute.
                request(RequestFactory.create(38, 7), this);
                break;
            // Each shortcut first checks that audit_status is 1; otherwise it shows the unaudited
            // tip instead of opening its screen.
            case R.id.ll_homework: {// 点击布置作业
                if (App.getUserInfo().audit_status != 1) {
                    activity.showUnauditedTip();
                } else {
                    if (isMathSubject) {
                        // isMathSubject also decided in initViews which presenter was created, so
                        // the one called here is never null.
                        mathHomeworkPresenter.assignHomework(null);
                    } else {
                        homeworkPresenter.assignHomework(null);
                    }
                }
                break;
            }
            case R.id.ll_report: {// 点击 作业报告
                if (App.getUserInfo().audit_status != 1) {
                    activity.showUnauditedTip();
                } else {
                    HomeworkReportActivity.start(getContext());
                }
                break;
            }
            case R.id.ll_class: {// 点击 班级管理
                if (App.getUserInfo().audit_status != 1) {
                    activity.showUnauditedTip();
                } else {
                    ClassManageActivity.start(getContext());
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Renders one event row for selectedDate: times, all-day label, title, relative status and
     * priority marks.
     */
    public class ScheduleAdapter extends BaseQuickAdapter<EventEntity, BaseViewHolder> {

        ScheduleAdapter(@LayoutRes int layoutResId, @Nullable List<EventEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EventEntity item) {
            // Start and end times appear only when they fall on the selected day and the event is
            // not all-day. The all-day label appears for all-day events or when the event covers
            // the whole selected day. For example, an event from 22:00 the day before to 09:00 on
            // the selected day shows only its end time.
            helper.setText(R.id.tv_start_time, CalendarUtils.isSameDay(item.getStartTime(), selectedDate.getTimeInMillis()) ? CalendarUtils.formatTime(item.getStartTime()) : "")
                    .setText(R.id.tv_end_time, CalendarUtils.isSameDay(item.getEndTime(), selectedDate.getTimeInMillis()) ? CalendarUtils.formatTime(item.getEndTime()) : "")
                    .setVisible(R.id.tv_start_time, CalendarUtils.isSameDay(item.getStartTime(), selectedDate.getTimeInMillis()) && item.getIsAllDay() == 0)
                    .setVisible(R.id.tv_end_time, CalendarUtils.isSameDay(item.getEndTime(), selectedDate.getTimeInMillis()) && item.getIsAllDay() == 0)
                    .setVisible(R.id.tv_whole_day, item.getIsAllDay() == 1 || CalendarUtils.spansWholeDay(selectedDate, item.getStartTime(), item.getEndTime()))
                    .setText(R.id.tv_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                    .setText(R.id.tv_status, buildStatusText(item.getStartTime(), item.getEndTime()));
            TextView tvPriority = helper.getView(R.id.tv_priority);
            setPriorityText(tvPriority, item.getImportance());
        }

        /**
         * Sets the view visible first because recycled rows may carry GONE from an earlier item.
         * Importance 0 hides the mark, 1 to 3 show that many "!", and other values leave the text
         * as it was.
         */
        private void setPriorityText(TextView priorityTV, int Importance) {
            priorityTV.setVisibility(View.VISIBLE);
            switch (Importance) {
                case 0:
                    priorityTV.setVisibility(View.GONE);
                    break;
                case 1:
                    priorityTV.setText("!");
                    break;
                case 2:
                    priorityTV.setText("!!");
                    break;
                case 3:
                    priorityTV.setText("!!!");
                    break;
            }

        }

        /**
         * Before the start, returns the time left in whole days, hours or minutes, each rounded
         * down. After the start, returns "completed" (已完成) if the end has passed, otherwise "now"
         * (现在).
         */
        private String buildStatusText(long startMills, long endMills) {
            long nowMills = System.currentTimeMillis();
            String resultStr;
            if (nowMills < startMills) {
                // Integer division truncates. For example, 90 minutes left gives 90 / 60 = 1 hour,
                // exactly 60 minutes stays "60 minutes later", and 1500 minutes, being over 1440,
                // gives 1 day.
                long minute = (startMills - nowMills) / 1000 / 60;
                if (minute > 24 * 60) {
                    resultStr = String.valueOf((minute / (24 * 60)) + "天以后");
                } else if (minute > 60) {
                    resultStr = String.valueOf(minute / 60) + "小时以后";
                } else {
                    resultStr = String.valueOf(minute) + "分钟以后";
                }
            } else {
                if (endMills < nowMills) {
                    resultStr = "已完成";
                } else {
                    resultStr = "现在";
                }
            }
            return resultStr;
        }
    }
}
