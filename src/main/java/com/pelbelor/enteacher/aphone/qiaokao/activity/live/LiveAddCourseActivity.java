/*
 * Collects a new live course into one Param4AddVoiceLive and sends it. The cover comes back
 * through PhotoUploadUtil's callback and the courseware through a sticky event. Date and times are
 * kept in two Calendar fields that each picker updates and showTimes redraws. Submit checks title,
 * courseware and times in order. Only the warning dialog's confirmation copies the times into the
 * parameter and sends request 575. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.SelectFormAlbumActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Param4AddVoiceLive;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.CoursewareEvent;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 添加直播课: cover, title, the courseware chosen through the works picker (a sticky
 * CoursewareEvent), date and times; submitting (request 575) hands REQUEST_CODE back to the teacher
 * home as result code.
 */
public class LiveAddCourseActivity extends BaseToolBarActivity implements RequestCallback2, PhotoUploadUtil.PhotoCallback {
    /**
     * Masked to 16 bits, so it lies in 0..65535, a range startActivityForResult accepts. It is
     * also sent back as the result code on success.
     */
    public static final int REQUEST_CODE = LiveAddCourseActivity.class.hashCode() & 0xffff;
    /**
     * Used only in the counter text; nothing here cuts off longer input.
     */
    private static final int TITLE_MAX = 30;

    SimpleDraweeView sdvCoverImg;
    FrameLayout flCoverLayout;
    TextView tvTitleCount;
    EditText etTitleInput;
    SimpleDraweeView sdvSelectLiveCourseware;
    SimpleDraweeView sdvCoursewareCover;
    TextView tvCoursewareTitle;
    TextView tvCoursewareQuesTitle;
    TextView tvCoursewareSubjectName;
    RelativeLayout rlSelectCoursewareLayout;
    TextView tvLiveDate;
    TextView tvLiveStartTime;
    TextView tvLiveEndTime;

    /**
     * Filled step by step: type and subject at start, courseware and cover as they arrive, the
     * title on submit and the times on confirm.
     */
    private final Param4AddVoiceLive param = new Param4AddVoiceLive();
    /**
     * The date picker writes the same date into both calendars, and each time picker writes into
     * one of them.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private PhotoUploadUtil photoPicker;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LiveAddCourseActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_add_course);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The next full hour, for one hour.
        start.add(Calendar.HOUR_OF_DAY, 1);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.setTimeInMillis(start.getTimeInMillis());
        end.add(Calendar.HOUR_OF_DAY, 1);
        // Type 1 and the current user's subject are set once here and not changed later on this
        // screen.
        param.type = 1;
        param.subject_id = App.getCurrentUser().subject_id;
    }

    @Override
    public void initView() {
        setTitleText("添加直播课");
        photoPicker = new PhotoUploadUtil(this, PhotoUploadUtil.MODE_SELECT);
        photoPicker.setListener(this);
        etTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 characters show as "12/30".
                tvTitleCount.setText(String.format(Locale.CHINA, "%d/%d", s.length(), TITLE_MAX));
            }
        });
        tvTitleCount.setText(String.format(Locale.CHINA, "0/%d", TITLE_MAX));
        // Hidden until a courseware event fills it in.
        rlSelectCoursewareLayout.setVisibility(View.GONE);
        showTimes();
    }

    private void showTimes() {
        // The formatters are rebuilt on each call. Only start's date is shown, so end's date never
        // appears.
        tvLiveDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(start.getTime()));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        tvLiveStartTime.setText(time.format(start.getTime()));
        tvLiveEndTime.setText(time.format(end.getTime()));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_cover_layout:
                photoPicker.showPickerDialog(this);
                break;
            case R.id.tv_live_date:
                new DatePickerDialog(this, (picker, y, m, d) -> {
                    // Months are zero-based in both the picker and Calendar. Each calendar keeps
                    // its own hour and minute.
                    start.set(y, m, d);
                    end.set(y, m, d);
                    showTimes();
                }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_live_start_time:
            case R.id.tv_live_end_time:
                // c is the calendar of the tapped field; the dialog opens at its current time in
                // 24-hour form.
                Calendar c = view.getId() == R.id.tv_live_start_time ? start : end;
                new TimePickerDialog(this, (picker, h, min) -> {
                    c.set(Calendar.HOUR_OF_DAY, h);
                    c.set(Calendar.MINUTE, min);
                    showTimes();
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                break;
            case R.id.fl_courseware_layout:
                SelectFormAlbumActivity.launch(this, SelectFormAlbumActivity.TYPE_COURSEWARE);
                break;
            case R.id.tv_submit:
                // The checks run in this order and stop at the first failure. For example, a start
                // of 15:00 and an end of 14:30 on the same date show the end-time message.
                param.title = etTitleInput.getText().toString().trim();
                if (TextUtils.isEmpty(param.title)) {
                    showToast("请输入直播标题");
                } else if (TextUtils.isEmpty(param.ques_id)) {
                    showToast("请选择讲解课件");
                } else if (start.getTimeInMillis() <= System.currentTimeMillis()) {
                    showToast("开始时间需晚于当前时间");
                } else if (end.getTimeInMillis() <= start.getTimeInMillis()) {
                    showToast("结束时间需晚于开始时间");
                } else {
                    ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "直播课提交后需要审核，确定提交吗？");
                    dialog.setListener(new WarnConfirmListener(this, dialog)).show(this);
                }
                break;
        }
    }

    /** The submit confirmation: sends the course. */
    void onWarnConfirmed() {
        // Times are sent as Calendar milliseconds, read at confirm time after all edits.
        param.start_time = start.getTimeInMillis();
        param.end_time = end.getTimeInMillis();
        sendRequestWithProgress(RequestFactory.create(575, param), this);
    }

    /** The courseware picked at the end of the works picker. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCoursewareSelected(CoursewareEvent event) {
        // Removed so the same event is not delivered again to later registrations.
        EventBus.getDefault().removeStickyEvent(event);
        param.learning_res_id = event.learningResId;
        // A non-empty ques_id is what lets submit pass its courseware check.
        param.ques_id = event.quesId;
        rlSelectCoursewareLayout.setVisibility(View.VISIBLE);
        sdvSelectLiveCourseware.setVisibility(View.GONE);
        sdvCoursewareCover.setImageURI(event.cover);
        tvCoursewareTitle.setText(event.title);
        tvCoursewareQuesTitle.setText(event.quesTitle);
        tvCoursewareSubjectName.setText(event.subjectName);
    }

    @Override
    public void onUploadSuccess(Bitmap bitmap, UploadPhotoEntity entity) {
        // A null entity leaves any earlier cover in place.
        if (entity != null) {
            param.cover_image_id = entity.image_id;
            sdvCoverImg.setImageURI(entity.image_url);
        }
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> imageEntitys) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are not forwarded to the picker.
        if (resultCode == Activity.RESULT_OK) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoPicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            // The result code is REQUEST_CODE, not RESULT_OK.
            setResult(REQUEST_CODE);
            finish();
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }
}
