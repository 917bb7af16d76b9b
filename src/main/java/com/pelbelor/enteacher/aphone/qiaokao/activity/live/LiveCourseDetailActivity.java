/*
 * Loads one live course by id and fills the detail screen from it. initView hides the root, and
 * initData sends request 563. onRequestCompleted hands the answer to showCourse, which shows the
 * root and stores the course for the courseware click. Cancelling goes through a warning dialog to
 * request 568; a successful answer posts LiveCourseRefreshEvent and closes the screen. Both
 * requests share onRequestCompleted and are told apart by request code.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.LiveCourseRefreshEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 直播课详情: one live course (request 563) with its courseware, time and audit reason; a course that
 * is waiting or approved can be cancelled (request 568), which refreshes the teacher home's lists.
 */
public class LiveCourseDetailActivity extends BaseQkToolBarActivity implements RequestCallback2 {
    private static final String EXTRA_TITLE = "KEY_TITLE";
    private static final String EXTRA_LIVE_ID = "KEY_LIVE_ID";

    LinearLayout llRootLayout;
    SimpleDraweeView sdvCoverImg;
    TextView tvTitle;
    SimpleDraweeView sdvCoursewareCover;
    ImageView ivRight;
    TextView tvCoursewareTitle;
    TextView tvCoursewareQuesTitle;
    TextView tvCoursewareSubjectName;
    RelativeLayout rlCoursewareLayout;
    TextView tvLiveTime;
    TextView tvSubmit;
    TextView tvReason;
    LinearLayout llReasonLayout;
    TextView tvWarmTips;
    FrameLayout flBtnLayout;

    /**
     * 0 when the extra is missing; the same id is used for both 563 and 568.
     */
    private long liveId;
    /**
     * Null until the 563 answer arrives.
     */
    private LiveCourseEntity course;

    public static void start(Context context, String title, long liveId) {
        Intent intent = new Intent(context, LiveCourseDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_course_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        // Invisible while loading so the empty layout is not shown. It stays invisible if the
        // answer carries no course.
        llRootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        liveId = getIntent().getLongExtra(EXTRA_LIVE_ID, 0);
        showDefaultProgress();
        sendRequest(RequestFactory.create(563, liveId), this);
    }

    private void showCourse(LiveCourseEntity course) {
        this.course = course;
        llRootLayout.setVisibility(View.VISIBLE);
        sdvCoverImg.setImageURI(course.cover_img_url);
        tvTitle.setText(course.title);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // start_time and end_time are in seconds, so they are scaled to milliseconds. The text
        // reads like "yyyy-MM-dd 19:00-20:00", showing only the start's date.
        tvLiveTime.setText(day.format(course.start_time * 1000L) + "-" + time.format(course.end_time * 1000L));
        LiveCourseEntity.CourseWareEntity ware = course.get_voice_live_ware_resp_en;
        rlCoursewareLayout.setVisibility(ware == null ? View.GONE : View.VISIBLE);
        if (ware != null) {
            sdvCoursewareCover.setImageURI(ware.cover_img_url);
            tvCoursewareTitle.setText(ware.name);
            tvCoursewareQuesTitle.setText(ware.ques_name);
            tvCoursewareSubjectName.setText(String.format(Locale.CHINA, "%s %s", ware.subject_name, ware.grade_name));
        }
        // 3: 审核驳回, with the reviewer's reason
        boolean rejected = course.status == 3 && course.audit_records_resp_ens != null && !course.audit_records_resp_ens.isEmpty();
        llReasonLayout.setVisibility(rejected ? View.VISIBLE : View.GONE);
        if (rejected) {
            // Only the first audit record's reason is shown.
            tvReason.setText(course.audit_records_resp_ens.get(0).audit_reason);
        }
        // 1: 新创建, 2: 审核通过 — not started yet, so it can be cancelled
        boolean cancelable = course.status == 1 || course.status == 2;
        // Other statuses hide the button, so the cancel dialog is reachable only for statuses 1
        // and 2.
        flBtnLayout.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        tvSubmit.setText("取消直播");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_courseware_layout:
                // Needs the loaded course and its courseware; this layout is visible only when
                // ware is not null.
                LiveCourseEntity.CourseWareEntity ware = course.get_voice_live_ware_resp_en;
                LiveCoursewarePreviewActivity.start(this, ware.name, ware.ques_guid, ware.subject_name,
                        course.learning_res_id, LiveCoursewarePreviewActivity.PAGE_TYPE_PREVIEW);
                break;
            case R.id.tv_submit:
                ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定取消这节直播课吗？");
                dialog.setListener(new DetailWarnConfirmListener(this, dialog)).show(this);
                break;
        }
    }

    /** The cancel confirmation. */
    void onWarnConfirmed() {
        showDefaultProgress();
        // The liveId from the intent identifies the course to cancel.
        sendRequest(RequestFactory.create(568, liveId), this);
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgress();
        if (!result.getR()) {
            showToast(result.getMsg());
        } else if (request.getRequestCode() == 568) {
            showToast("直播课已取消");
            EventBus.getDefault().post(new LiveCourseRefreshEvent());
            finish();
        } else if (result.getT() != null) {
            showCourse((LiveCourseEntity) result.getT());
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgress();
        showToast(msg);
    }
}
