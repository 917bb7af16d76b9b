/*
 * Lets the user fill in a calendar event, either a new one for a chosen day or an existing one,
 * and sends it to the server. onCreate binds the views and registers with EventBus. initData then
 * reads the launch extras into mEvent and mSelectedCalendar, and initView copies mEvent into the
 * form. After that, clicks, picker callbacks, OptionEvent posts and the switch write their choices
 * back into mEvent. The title and remark stay only in their text fields until submitEvent copies
 * them in and sends a create or edit request. onSuccess then posts an EventChangedEvent carrying
 * the mode before finishing.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventChangedEvent;
import com.pelbelor.enteacher.aphone.eventbus.OptionEvent;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * <pre>
 * desc   : 日历相关操作-增加事件
 * </pre>
 */
public class AddEventActivity extends BaseToolBarActivity implements CompoundButton.OnCheckedChangeListener, RequestCallback2, TextWatcher {
    /**
     * 所选日历日期
     */
    private Calendar mSelectedCalendar;
    /**
     * 事件
     */
    private EventEntity mEvent = new EventEntity();
    /**
     * 活动模式
     */
    private int mMode;
    /**
     * 创建事件
     */
    public static final int MODE_CREATE = 0;
    /**
     * 编辑事件
     */
    public static final int MODE_EDIT = 1;
    /**
     * Keys shared by startForCreate, startForEdit and initData. EXTRA_CALENDAR carries a
     * Serializable Calendar and is read only in create mode; EXTRA_EVENT carries a Serializable
     * EventEntity and is read only in edit mode.
     */
    public static final String EXTRA_CALENDAR = "calendar";
    public static final String EXTRA_EVENT = "event";
    /**
     * Private because only the two start helpers write it; a launch without this extra is read as
     * MODE_CREATE.
     */
    private static final String EXTRA_MODE = "mode";
    /**
     * 时间选择组件
     */
    private TimePickerView mStartTimePicker;
    /**
     * Both pickers are replaced by updateDateTimeViews whenever the all-day flag changes, so
     * onViewClicked always opens a picker with the current precision.
     */
    private TimePickerView mEndTimePicker;
    @BindView(R.id.et_title)
    ClearEditText mEtTitle;
    @BindView(R.id.fl_tips)
    TagFlowLayout mFlTips;
    @BindView(R.id.sw_whole_day)
    Switch mSwWholeDay;
    @BindView(R.id.ll_whole_day)
    LinearLayout mLlWholeDay;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.ll_start)
    LinearLayout mLlStart;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.ll_end)
    LinearLayout mLlEnd;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.ll_repeat)
    LinearLayout mLlRepeat;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.ll_remind)
    LinearLayout mLlRemind;
    @BindView(R.id.ll_priority)
    LinearLayout mLlPriority;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tv_priority_none)
    TextView mTvPriorityNone;
    @BindView(R.id.tv_priority_low)
    TextView mTvPriorityLow;
    @BindView(R.id.tv_priority_middle)
    TextView mTvPriorityMiddle;
    @BindView(R.id.tv_priority_high)
    TextView mTvPriorityHigh;
    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;
    /**
     * 常用标签列表
     */
    private List<String> mTags;

    /**
     * Must run after ButterKnife.bind, because setupTagFlow touches mFlTips, and before initView,
     * which reads mEvent and mSelectedCalendar.
     */
    @Override
    public void initData() {
        // mMode is read from the launch intent set by startForEdit or startForCreate, so it holds
        // the mode this screen was launched with.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_CREATE);
        if (mMode == MODE_EDIT) {
            setTitleText("编辑事件");

            // In edit mode mEvent is replaced by the event from the intent and mSelectedCalendar
            // stays null. In create mode mEvent keeps its empty default, so its zero start and end
            // times make initView fill in default times.
            mEvent = (EventEntity) getIntent().getSerializableExtra(EXTRA_EVENT);
            // The event carries only a remind time, so the option index behind the remind label is
            // derived from it; onOptionEvent maps back the other way with getRemindSeconds.
            mEvent.setRemindType(CalendarUtils.getRemindType(mEvent.getRemindTime()));
        } else {
            mSelectedCalendar = (Calendar) getIntent().getSerializableExtra(EXTRA_CALENDAR);
        }

        // A fixed set of suggested titles; their order here is the order of the tags in the flow
        // layout.
        mTags = new ArrayList<>();
        mTags.add("备课");
        mTags.add("布置作业");
        mTags.add("教学研讨会");
        mTags.add("上课");
        mTags.add("家长会");
        mTags.add("期末复习");
        mTags.add("材料准备");
        //展示“常用标签”FlowLayout 初始化
        setupTagFlow();
    }

    private void setupTagFlow() {
        mFlTips.setAdapter(new TagAdapter<String>(mTags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                // The tag view is inflated without being attached to parent because the flow
                // layout adds it itself; the tag click listener relies on it being a TextView.
                TextView tv = (TextView) LayoutInflater.from(AddEventActivity.this).inflate(R.layout.item_add_event_title_tag, parent, false);
                tv.setText(tag);
                return tv;
            }
        });
        mFlTips.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clicking a tag replaces the whole title rather than appending to it, and
                // returning true marks the click as handled.
                mEtTitle.setText(((TextView)view).getText().toString());
                //调整光标到末尾
                Selection.setSelection(mEtTitle.getText(),mEtTitle.getText().toString().length());
                return true;
            }
        });
    }

    @Override
    public void initView() {
        setToolbarTitle();

        mEtTitle.setClearRightDrawable(R.mipmap.ic_clear_gray);
        //初始化基本信息
        mEtTitle.setText(TextUtils.isEmpty(mEvent.getTitle()) ? "" : mEvent.getTitle());
        // The switch is set before its listener is attached below, so loading an all-day event
        // does not fire onCheckedChanged and rebuild the pickers a second time.
        mSwWholeDay.setChecked(mEvent.getIsAllDay() == 1);
        mTvRepeat.setText(CalendarUtils.getRepeatLabel(mEvent.getRepeat()));
        mTvRemind.setText(CalendarUtils.getRemindLabel(mEvent.getRemindType()));

        // 备注信息初始化
        mTvTextNum.setText("0/100");
        // The watcher is attached before the remark text is set so that setText fires
        // onTextChanged and the counter shows the loaded length, e.g. a 3-character remark gives
        // "3/100".
        mEtRemark.addTextChangedListener(this);
        mEtRemark.setText(TextUtils.isEmpty(mEvent.getContent()) ? "" : mEvent.getContent());
        //绑定全天事件 Checked监听器
        mSwWholeDay.setOnCheckedChangeListener(this);
        //初始化事件重要程度视图
        updatePriorityViews(mEvent.getImportance());
        //初始化事件起始时间
        if (mEvent.getStartTime() == 0) {
            // Only zero times are filled in, which in create mode means both; the defaults are
            // computed from mSelectedCalendar, which is set only in create mode.
            mEvent.setStartTime(CalendarUtils.nextHourMillis(mSelectedCalendar));
        }
        if (mEvent.getEndTime() == 0) {
            mEvent.setEndTime(CalendarUtils.twoHoursLaterMillis(mSelectedCalendar));
        }
        // Builds the pickers at the precision that matches the loaded all-day flag and writes the
        // initial start and end labels.
        updateDateTimeViews(mEvent.getIsAllDay() == 1, mEvent.getStartTime(), mEvent.getEndTime());
    }

    /**
     * 设置右上角按钮文字
     */
    private void setToolbarTitle() {
        // The same toolbar button reads 添加 when creating and 提交 when editing; onClick routes its
        // id am_right_tv to submitEvent.
        setRightClickableText(mMode == MODE_CREATE ? "添加" : "提交");
    }

    /**
     * 转换事件重要程度视图
     */
    private void updatePriorityViews(int priority) {
        // All four options are cleared first so that exactly one is selected after the switch. Any
        // value outside 0 to 3 highlights the none option without changing mEvent.
        mTvPriorityNone.setSelected(false);
        mTvPriorityLow.setSelected(false);
        mTvPriorityMiddle.setSelected(false);
        mTvPriorityHigh.setSelected(false);

        switch (priority) {
            case 0:
                mTvPriorityNone.setSelected(true);
                break;
            case 1:
                mTvPriorityLow.setSelected(true);
                break;
            case 2:
                mTvPriorityMiddle.setSelected(true);
                break;
            case 3:
                mTvPriorityHigh.setSelected(true);
                break;

            default:
                mTvPriorityNone.setSelected(true);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as 1 or 0 because initView and DateTimeListener compare getIsAllDay with 1. A
        // zero time falls back to the current moment as the picker's starting date, and both
        // pickers are rebuilt because their precision differs between the two modes.
        mEvent.setIsAllDay(isChecked ? 1 : 0);
        updateDateTimeViews(isChecked, mEvent.getStartTime() == 0 ? System.currentTimeMillis() : mEvent.getStartTime(),
                mEvent.getEndTime() == 0 ? System.currentTimeMillis() : mEvent.getEndTime());
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 右上角按钮提交事件
        if (v.getId() == R.id.am_right_tv) {
            // Every click still reaches super.onClick after the submit check.
            submitEvent();
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 调整时间选择器精度
     */
    private void updateDateTimeViews(boolean isAllDay, long startTime, long endTime) {
        // Each call replaces both pickers with new ones and new listeners: date-only pickers for
        // all-day events, date-and-time pickers otherwise. The labels are formatted from mEvent's
        // stored times; the startTime and endTime arguments only seed the pickers.
        if (isAllDay) {
            mStartTimePicker = CalendarUtils.showDatePicker(this, startTime, new DateTimeListener());
            mEndTimePicker = CalendarUtils.showDatePicker(this, endTime, new DateTimeListener());
            mTvStartTime.setText(CalendarUtils.formatDateWithWeekday(mEvent.getStartTime()));
            mTvEndTime.setText(CalendarUtils.formatDateWithWeekday(mEvent.getEndTime()));
        } else {
            mStartTimePicker = CalendarUtils.showDateTimePicker(this, startTime, new DateTimeListener());
            mEndTimePicker = CalendarUtils.showDateTimePicker(this, endTime, new DateTimeListener());
            mTvStartTime.setText(CalendarUtils.formatDateTime(mEvent.getStartTime()));
            mTvEndTime.setText(CalendarUtils.formatDateTime(mEvent.getEndTime()));
        }
    }

    @OnClick({R.id.tv_priority_none, R.id.tv_priority_low, R.id.tv_priority_middle, R.id.tv_priority_high,
            R.id.ll_start, R.id.ll_end, R.id.ll_repeat, R.id.ll_remind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_priority_none:
                updatePriorityViews(0);
                mEvent.setImportance(0);
                break;
            case R.id.tv_priority_low:
                updatePriorityViews(1);
                mEvent.setImportance(1);
                break;
            case R.id.tv_priority_middle:
                updatePriorityViews(2);
                mEvent.setImportance(2);
                break;
            case R.id.tv_priority_high:
                updatePriorityViews(3);
                mEvent.setImportance(3);
                break;

            case R.id.ll_start:
                // The picker is reset to the stored time each time it opens. Passing mTvStartTime
                // to show is what lets DateTimeListener tell the start picker from the end picker.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(new Date(mEvent.getStartTime()));
                mStartTimePicker.setDate(startCalendar);
                mStartTimePicker.show(mTvStartTime);
                break;
            case R.id.ll_end:
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(new Date(mEvent.getEndTime()));
                mEndTimePicker.setDate(endCalendar);
                mEndTimePicker.show(mTvEndTime);
                break;
            case R.id.ll_repeat:
                // The current label is handed to the option screen. The chosen option comes back
                // through EventBus in onOptionEvent, not as an activity result.
                OptionActivity.start(this, OptionActivity.TYPE_REPEAT, mTvRepeat.getText().toString());
                break;
            case R.id.ll_remind:
                OptionActivity.start(this, OptionActivity.TYPE_REMIND, mTvRemind.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * The event travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void startForEdit(Context context, EventEntity event) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_MODE, MODE_EDIT);
        context.startActivity(intent);
    }

    /**
     * selectedCalendar seeds the default start and end times in initView; besides the mode, it is
     * the only extra create mode reads.
     */
    public static void startForCreate(Context context, Calendar selectedCalendar) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(EXTRA_CALENDAR, selectedCalendar);
        intent.putExtra(EXTRA_MODE, MODE_CREATE);
        context.startActivity(intent);
    }

    private void submitEvent() {
        // A title of only spaces counts as empty and stops submission with a toast; both the title
        // and the remark are stored trimmed.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            toast("标题不能为空");
            return;
        }

        mEvent.setTitle(mEtTitle.getText().toString().trim());
        mEvent.setContent(mEtRemark.getText().toString().trim());

        // Request type 5 creates an event and type 9 edits one; onSuccess switches on the same two
        // values to choose its reaction.
        switch (mMode) {
            case MODE_CREATE:
                sendRequestWithProgress(RequestFactory.create(5, mEvent), this);
                break;
            case MODE_EDIT:
                sendRequestWithProgress(RequestFactory.create(9, mEvent), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Request2 request2, AbsResult result) {
        // The progress dialog opened by sendRequestWithProgress is closed here and in onFailure,
        // so it is closed whichever way the request ends.
        hideLoadingDialog();
        if (result.getR()) {
            switch (request2.getType()) {
                case 5:
                    toast("创建成功");
                    // The create response carries the new id in getT. An id of 0 is treated as a
                    // bad response, so the screen stays open and nothing is posted.
                    long id = (long) result.getT();
                    //请求成功，通知新创建的事件
                    if (id != 0) {
                        mEvent.setId(id);
                        // Subscribers to EventChangedEvent receive the mode together with the
                        // event carrying its new id; the screen finishes only after this post.
                        EventBus.getDefault().post(new EventChangedEvent(MODE_CREATE, mEvent));
                        finish();
                    } else {
                        toast("返回数据错误，请重试或联系客服");
                    }
                    break;
                case 9:
                    toast("编辑成功");
                    // An edit sends back mEvent with the id it was loaded with, so no id check is
                    // made.
                    EventBus.getDefault().post(new EventChangedEvent(MODE_EDIT, mEvent));
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // 失败
            toast(result.getMsg());
        }
    }

    @Override
    public void onFailure(Request2 request2, String errMsg) {
        hideLoadingDialog();
        toast(errMsg);
    }

    private class DateTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            String dateTimeStr;
            // The label format follows the current all-day flag, which matches the picker
            // precision set by updateDateTimeViews.
            if (mEvent.getIsAllDay() == 1) {
                dateTimeStr = CalendarUtils.formatDateWithWeekday(date);
            } else {
                dateTimeStr = CalendarUtils.formatDateTime(date);
            }
            //判断结束时间是否早于开始时间,如果是,自动更新
            TextView tvView = (TextView) v;
            // v is the TextView passed to show in onViewClicked, so comparing identity picks which
            // time to update. If the new time passes the other time, the other is clamped to it.
            // For example, with start 10:00 and end 12:00, picking start 13:00 sets end to 13:00,
            // and both labels show the same string.
            if (tvView == mTvStartTime) {
                mEvent.setStartTime(date.getTime());

                if (mEvent.getStartTime() > mEvent.getEndTime()) {
                    //如果开始时间> 结束时间,自动完成结束时间,同时调整结束时间界面
                    mEvent.setEndTime(mEvent.getStartTime());
                    mTvEndTime.setText(dateTimeStr);
                }
            } else {
                // Picking an end earlier than the start pulls the start back to the same moment,
                // so after any pick the start is never later than the end.
                mEvent.setEndTime(date.getTime());

                if (mEvent.getStartTime() > mEvent.getEndTime()) {
                    //如果开始时间> 结束时间,自动调整开始时间,同时调整开始时间界面
                    mEvent.setStartTime(mEvent.getEndTime());
                    mTvStartTime.setText(dateTimeStr);
                }
            }
            // The picked field's label is written last, after any clamping of the other label.
            tvView.setText(dateTimeStr);
        }
    }

    /**
     * Receives the choice made on OptionActivity. It is delivered only while this activity is
     * registered, that is between onCreate and onDestroy.
     */
    @Subscribe
    public void onOptionEvent(OptionEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case OptionActivity.TYPE_REPEAT://重复
                    // Repeat is stored as the option's position index, while the label shows the
                    // option text.
                    mEvent.setRepeat(event.getPosition());
                    mTvRepeat.setText(event.getOption());

                    break;
                case OptionActivity.TYPE_REMIND://提醒
                    mEvent.setRemindType(event.getPosition());
                    // The remind seconds are recomputed from the index so that the remind type and
                    // the remind time agree when the event is submitted.
                    mEvent.setRemindTime(CalendarUtils.getRemindSeconds(mEvent.getRemindType()));
                    mTvRemind.setText(event.getOption());

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the characters of the whole remark on each change; this only displays the count
        // against 100.
        mTvTextNum.setText(s.toString().length() + "/100");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // Views must be bound before initData configures mFlTips, and EventBus registration must
        // be in place before any OptionActivity choice can arrive.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // initData must come before initView, which reads the mode, mEvent and mSelectedCalendar
        // that initData sets.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
