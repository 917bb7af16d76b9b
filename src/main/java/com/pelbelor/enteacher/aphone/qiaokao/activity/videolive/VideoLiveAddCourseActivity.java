/*
 * Collects a title, a date and start and end times for a new video live course, checks them, and
 * submits an add request that returns the start time to the caller on success. The two calendars
 * hold the chosen times. initData sets their defaults, the date and time pickers change them, and
 * showTimes rewrites the three labels after every change. submit validates against the current
 * clock and sends the times in milliseconds along with the type and the user's subject id.
 * onRequestSuccess then hands back startTime with RESULT_CODE_ADD_COURSE.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Param4AddVoiceLive;
import com.pelbelor.enteacher.aphone.request.api.AddVoiceLiveRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.Request2;
import zhl.common.request.RequestListener;

/**
 * 添加视频直播课：标题、日期、开始和结束时间，提交后把开始时间交回微课老师主页。
 */
public class VideoLiveAddCourseActivity extends BaseQkToolBarActivity implements RequestListener {
    /** 添加成功的结果码，结果里带 KEY_START_TIME（毫秒）。 */
    public static final int RESULT_CODE_ADD_COURSE = RESULT_FIRST_USER + 1;
    private static final String KEY_START_TIME = "KEY_START_TIME";
    /** 与主页按天查询课程时用的类型一致：2 为视频直播。 */
    private static final int LIVE_TYPE_VIDEO = 2;

    private EditText etTitleInput;
    private TextView tvLiveDate;
    private TextView tvLiveStartTime;
    private TextView tvLiveEndTime;

    /**
     * Date and start time of the course; the date picker writes its result into this calendar and
     * endCalendar.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    /**
     * End time; it shares the date of startCalendar after each date pick.
     */
    private final Calendar endCalendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Start time of the last submit, kept for the result intent because the request callback
     * receives only the result.
     */
    private long startTime;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoLiveAddCourseActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_video_live_add_course);
        initData();
        initView();
    }

    @Override
    public void initData() {
        // Rounds to the next whole hour. At 14:37:25, seconds and milliseconds drop, adding one
        // hour gives 15:37, and setting the minute to 0 gives 15:00. At 23:30 the add rolls into
        // the next day at 00:00. The end then defaults to one hour later, here 16:00.
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.add(Calendar.HOUR_OF_DAY, 1);
        startCalendar.set(Calendar.MINUTE, 0);
        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        endCalendar.add(Calendar.HOUR_OF_DAY, 1);
    }

    @Override
    public void initView() {
        setTitleText("添加直播课");
        etTitleInput = findViewById(R.id.et_title_input);
        tvLiveDate = findViewById(R.id.tv_live_date);
        tvLiveStartTime = findViewById(R.id.tv_live_start_time);
        tvLiveEndTime = findViewById(R.id.tv_live_end_time);
        // All four views share onViewClicked, which dispatches on the view id.
        tvLiveDate.setOnClickListener(this::onViewClicked);
        tvLiveStartTime.setOnClickListener(this::onViewClicked);
        tvLiveEndTime.setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_submit).setOnClickListener(this::onViewClicked);
        showTimes();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_live_date:
                new DatePickerDialog(this, (picker, year, month, day) -> {
                    // set(year, month, day) keeps the hour and minute, so only the date moves; the
                    // picker's month is zero-based, like Calendar's.
                    startCalendar.set(year, month, day);
                    // The end takes the same date, so an end after midnight cannot be entered;
                    // such a time lands before the start and is rejected on submit.
                    endCalendar.set(year, month, day);
                    showTimes();
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_live_start_time:
                pickTime(startCalendar);
                break;
            case R.id.tv_live_end_time:
                pickTime(endCalendar);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void pickTime(Calendar calendar) {
        // The picker uses the 24-hour format; seconds stay zero from initData, so the chosen
        // minute is exact.
        new TimePickerDialog(this, (picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showTimes();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void showTimes() {
        tvLiveDate.setText(dateFormat.format(startCalendar.getTime()));
        tvLiveStartTime.setText(timeFormat.format(startCalendar.getTime()));
        tvLiveEndTime.setText(timeFormat.format(endCalendar.getTime()));
    }

    private void submit() {
        String title = etTitleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入直播标题");
            return;
        }
        // The check uses the clock at submit time, so a default start that has passed while the
        // screen was open is refused.
        if (startCalendar.getTimeInMillis() <= System.currentTimeMillis()) {
            showToast("开始时间需晚于当前时间");
            return;
        }
        // Equal start and end times are rejected too.
        if (endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis()) {
            showToast("结束时间需晚于开始时间");
            return;
        }
        Param4AddVoiceLive param = new Param4AddVoiceLive();
        param.title = title;
        param.start_time = startCalendar.getTimeInMillis();
        param.end_time = endCalendar.getTimeInMillis();
        param.type = LIVE_TYPE_VIDEO;
        param.subject_id = App.getCurrentUser().subject_id;
        startTime = param.start_time;
        Request2 request = new AddVoiceLiveRequest().createRequest(param);
        sendRequestWithProgress(request, this);
    }

    @Override
    public void onRequestSuccess(Request request, AbsResult result) {
        hideProgress();
        // A false result keeps the screen open and shows the server's message.
        if (result.getR()) {
            Intent data = new Intent();
            data.putExtra(KEY_START_TIME, startTime);
            // A custom result code is used rather than RESULT_OK, so the caller must check for
            // this value.
            setResult(RESULT_CODE_ADD_COURSE, data);
            finish();
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void onRequestError(Request request, String msg) {
        // Errors only show a toast; the input stays in place for another attempt.
        hideProgress();
        showToast(msg);
    }
}
