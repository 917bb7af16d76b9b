/*
 * Shows a calendar of live courses: the selected day drives a course-list request (type 560), and
 * the month it falls in drives a request for per-day task hints (type 562). onCreate binds the
 * views, then initDateState must run before initView, because initView and loadSchedule use the
 * formats and selectedDate it creates. Calendar callbacks update selectedDate and the title and
 * reload; onSuccess fills the adapter or sets hints on the ScheduleLayout. The month request is
 * skipped while lastMonthKey matches, so moving between days of one month sends only the day
 * request.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.CalendarHelper;
import com.pelbelor.enteacher.aphone.calendar.DateSelectListener;
import com.pelbelor.enteacher.aphone.calendar.WeekBarView;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.live.LiveCourseAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DayEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * @Description: 直播课程表
 */
public class LiveClassScheduleActivity extends BaseActivity implements DateSelectListener, RequestCallback2, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView mRvSchedule;

    @BindView(R.id.rlScheduleList)
    RelativeLayout rlScheduleList;

    @BindView(R.id.today_time)
    TextView todayTime;

    @BindView(R.id.sl_schedule)
    ScheduleLayout mSlSchedule;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mMcvCalendar;
    @BindView(R.id.wcvCalendar)
    WeekCalendarView mWcvCalendar;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.wbv)
    WeekBarView wbv;


    /**
     * Formats the page title as year and month; built in initDateState.
     */
    private SimpleDateFormat titleFormat;
    private SimpleDateFormat monthKeyFormat;
    /**
     * Month key of the last month request sent; it is null until the first load, so the first
     * loadSchedule always sends the month request.
     */
    private String lastMonthKey;
    private SimpleDateFormat dayKeyFormat;
    /**
     * The day that the list and the title show; onMonthChanged overwrites its year, month and day
     * and keeps the current time of day.
     */
    private Calendar selectedDate;


    /**
     * 数据加载
     */
    private void loadSchedule() {
        // The yyyyMMdd pattern gives an eight-digit day key; below, yyyyMM gives a six-digit month
        // key from the same instant.
        String dateKey = dayKeyFormat.format(selectedDate.getTimeInMillis());//获取选中时间
        // A null request is skipped, so neither onSuccess nor onFailure runs for it.
        Request2 request = RequestFactory.create(560, dateKey, 2);
        if(request != null) {
            sendRequest(request, this);
        }

        String timeKey = monthKeyFormat.format(selectedDate.getTimeInMillis());//获取选中月份
        // Only a new month key sends the month request, so hints are not fetched again for each
        // day tapped within a month.
        if(!timeKey.equals(lastMonthKey)) {
            lastMonthKey = timeKey;

            request = RequestFactory.create(562, timeKey);
            if(request != null) {
                sendRequest(request, this);
            }
        }
    }

    private LiveCourseAdapter courseAdapter;

    private void showCourses(List<LiveCourseEntity> entities) {
        // The adapter is built on the first result with an empty view attached; after that each
        // call only swaps the data, and the failure paths pass null here.
        if(courseAdapter == null) {
            courseAdapter = new LiveCourseAdapter(R.layout.qk_live_item_course, true);
            View empty = View.inflate(getBaseContext(), R.layout.tsd_empty_view, null);
            courseAdapter.setEmptyView(empty);
            courseAdapter.setOnItemClickListener(this);
            mRvSchedule.setAdapter(courseAdapter);
        }
        courseAdapter.setNewData(entities);
    }


    /**
     * @param context
     * @function 启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveClassScheduleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run before initView and any calendar callback, all of which dereference these fields.
     */
    public void initDateState() {
        selectedDate = Calendar.getInstance();
        titleFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINESE);
        dayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
        monthKeyFormat = new SimpleDateFormat("yyyyMM", Locale.CANADA);
    }

    @Override
    public void onDaySelected(int year, int month, int day) {
        onMonthChanged(year, month, day);
    }

    @Override
    public void onMonthChanged(int year, int month, int day) {
        selectedDate.set(year, month, day);
        tvPageTitle.setText(titleFormat.format(selectedDate.getTimeInMillis()));
        loadSchedule();
    }

    @Override
    public void onFailure(Request2 request, String tip) {
        if(request.getType() == 560){
            showCourses(null);
        }
        hideProgressDialog();
        ToastUtils.showTextToast(tip);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // A false flag means the call returned without success; that branch mirrors onFailure and
        // shows the server message.
        if(result.getR()) {
            switch (request.getType()) {
                case 560: {
                    List<LiveCourseEntity> entities = (List<LiveCourseEntity>) (result.getT());
                    showCourses(entities);
                    hideProgressDialog();
                    break;
                }
                case 562: {
                    List<DayEntity> entities = (List<DayEntity>) (result.getT());
                    // A null or empty month result leaves the previous hints in place.
                    if(entities != null && entities.size() > 0) {
                        List<Integer> booleans = new ArrayList<>();
                        // The try wraps the whole loop, so a days value that is not an integer
                        // stops parsing there, and the hints gathered before it are still applied.
                        try {
                            for (DayEntity entity : entities) {
                                booleans.add(Integer.valueOf(entity.days));
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        mSlSchedule.setTaskHints(booleans);
                    }
                    break;
                }
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
            hideProgressDialog();
            if (request.getType() == 560) {
                showCourses(null);
            }
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_today})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_today:
                mMcvCalendar.goToToday();
                break;
            default:
                break;
        }
    }

    public void initView() {
        // The title starts from the current time, which matches the selectedDate set in
        // initDateState.
        tvPageTitle.setText(titleFormat.format(System.currentTimeMillis()));
        mSlSchedule.setOnCalendarClickListener(this);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(this));
        Calendar calendar = Calendar.getInstance();
        todayTime.setText(CalendarUtils.formatDateWithWeekday(calendar));
        // First load for today; it also records lastMonthKey, so other days in this month send no
        // second month request.
        loadSchedule();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_class_schedule);
        ButterKnife.bind(this);
        initDateState();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the CalendarHelper instance before the activity is torn down.
        CalendarHelper.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which showCourses fills with
        // LiveCourseEntity items.
        LiveCourseEntity course = (LiveCourseEntity) adapter.getData().get(position);
        LiveCourseDetailActivity.start(this, "今日直播课", course.id);
    }
}
