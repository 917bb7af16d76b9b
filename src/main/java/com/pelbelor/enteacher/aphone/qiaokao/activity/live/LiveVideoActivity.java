package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.controller.PointRecorder;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.livelib.view.LiveRecordPlayView;

import zhl.common.base.BaseActivity;

/**
 * A live lesson on the pen board (LiveVideoLandActivity is its landscape form): the board with its
 * calibration overlay and the live controls, the lesson (KEY_LESSON_INFO) and the recorder of its
 * page actions. Nothing in the tree starts it; this package's dialog listeners call the members
 * below.
 */
public class LiveVideoActivity extends BaseActivity {
    public static final String LESSON_INFO_KEY = "KEY_LESSON_INFO";

    LiveRecordPlayView touchImageView;
    View rlProofreadView;
    TextView tvCenterInfo;
    ImageView ivLtHand;
    ImageView ivLtOk;
    TextView tvLtInfo;
    ImageView ivRtOk;
    TextView tvRtInfo;
    ImageView ivLbOk;
    TextView tvLbInfo;
    FrameLayout flDrawLayout;
    LiveController liveViewController;
    TextView tvBtnBack;

    /** Records the board's page actions while the lesson is live; null before it starts. */
    PointRecorder pageRecorder;
    LiveCourseEntity lessonInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_video);
        ButterKnife.bind(this);
        lessonInfo = getIntent().getParcelableExtra(LESSON_INFO_KEY);
    }

    /** The back button: end the lesson, or leave it for now. */
    public void onViewClicked() {
        ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定要退出直播吗？", "结束直播", "暂时离开");
        dialog.setListener(new ExitDialogListener(this, dialog)).show(this);
    }

    void showMessage(String message) {
        showToast(message);
    }

    /** Ends the lesson: the page recording stops and the screen closes. */
    void stopLive(int reason) {
        if (pageRecorder != null) {
            pageRecorder.stopRecording();
            pageRecorder = null;
        }
        finish();
    }

    /** Leaves the room with the lesson paused. */
    void confirmExit() {
        pauseLive();
        finish();
    }

    void pauseLive() {
        if (pageRecorder != null) {
            pageRecorder.pauseRecording();
        }
    }

    /** Starts recording the board's actions again after the connection came back. */
    void retryConnect() {
        if (pageRecorder == null) {
            pageRecorder = new PointRecorder();
        }
        pageRecorder.startRecording(System.currentTimeMillis());
    }

    /** Turns the board to the page template's orientation. */
    void applyTemplate(int template) {
        setRequestedOrientation(PageTemplates.getTemplate(template).isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
