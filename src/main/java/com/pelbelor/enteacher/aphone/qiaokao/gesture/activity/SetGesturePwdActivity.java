/*
 * Lets the teacher set a gesture password by drawing it twice on a LockPatternView.
 * onPatternDetected turns each drawing into a digit string of cell indices, keeps the first in
 * firstPattern and compares the second with it, and handleStatus shows the outcome. A match stores
 * the pattern in GestureLockHelper and opens a confirm dialog. When a live id above 0 was passed
 * in, two extra buttons let the teacher skip setting a password or switch the check off, and then
 * open that lesson.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveCourseDetailActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.GestureLockHelper;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.VerifyGestureStatusEnum;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.widget.LockPatternView;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TeacherInfoCache;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

/**
 * @description: 设置手势密码页面. The pattern is drawn twice; when both match, a confirm dialog
 * (ConfirmWarnAction) submits it and SetPwdSuccessListener opens the live detail.
 */
public class SetGesturePwdActivity extends BaseQkToolBarActivity implements LockPatternView.OnPatternListener {

    /**
     * Milliseconds the red pattern stays visible before the view clears it.
     */
    private static final long ERROR_DISPLAY_DELAY = 600L;
    private static final String LIVE_ID_KEY = "KEY_LIVE_ID";

    @BindView(R.id.tv_top_tips)
    TextView tvTopTips;
    @BindView(R.id.tv_info_tips)
    TextView tvInfoTips;
    @BindView(R.id.lpv_patternView)
    LockPatternView lpvPatternView;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.tv_skip_set_btn)
    TextView tvSkipSetBtn;
    @BindView(R.id.tv_no_warn_btn)
    TextView tvNoWarnBtn;

    GestureLockHelper gesturePresenter;
    long liveId;
    /** the first drawing, null until drawn */
    private String firstPattern;
    private Animation shakeAnimation;

    /** Sets a new password (after a forgotten one); no live lesson opens afterwards. */
    public static void start(Context context) {
        // With -1 as the live id, initView hides both skip buttons, because it tests liveId > 0.
        start(context, -1);
    }

    public static void start(Context context, long liveId) {
        Intent intent = new Intent(context, SetGesturePwdActivity.class);
        intent.putExtra(LIVE_ID_KEY, liveId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // A missing extra gives -1, which also hides the skip buttons.
        liveId = getIntent().getLongExtra(LIVE_ID_KEY, -1);
        gesturePresenter = new GestureLockHelper(this);
    }

    @Override
    public void initView() {
        setTitleText("设置手势密码");
        lpvPatternView.setOnPatternListener(this);
        // Loaded once here and reused by every showWarn call.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.wk_left_right_shake);
        // Skipping only makes sense when a live lesson waits behind this page.
        int buttons = liveId > 0 ? View.VISIBLE : View.GONE;
        tvSkipSetBtn.setVisibility(buttons);
        tvNoWarnBtn.setVisibility(buttons);
        tvTopTips.setText("请绘制手势密码");
        tvInfoTips.setText("至少连接" + GestureLockHelper.MIN_POINTS + "个点");
        tvWarn.setVisibility(View.INVISIBLE);
    }

    private void showWarn(String warn) {
        tvWarn.setText(warn);
        tvWarn.setVisibility(View.VISIBLE);
        // Starting the animation again replays the shake for each new warning.
        tvWarn.startAnimation(shakeAnimation);
    }

    private void handleStatus(VerifyGestureStatusEnum status) {
        switch (status) {
            // firstPattern is kept here, so a too-short second drawing does not throw away the
            // first one.
            case LESSERROR:
                showWarn("请至少连接" + GestureLockHelper.MIN_POINTS + "个点");
                lpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lpvPatternView.clearPatternDelayed(ERROR_DISPLAY_DELAY);
                break;
            case ERROR:
                // The two drawings differ: start again from the first one.
                firstPattern = null;
                tvTopTips.setText("请绘制手势密码");
                showWarn("两次绘制不一致，请重新绘制");
                lpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lpvPatternView.clearPatternDelayed(ERROR_DISPLAY_DELAY);
                break;
            case CORRECT:
                // firstPattern equals the second drawing at this point, so either one holds the
                // chosen pattern.
                gesturePresenter.setPassword(firstPattern);
                ActionWarnDialog dialog = ActionWarnDialog.createWithContent("确定使用该手势密码吗？");
                dialog.setCallBack(new ConfirmWarnAction(this, dialog));
                dialog.show(this);
                break;
            // Any other status brings back the normal colours and hides the warning.
            default:
                lpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                tvWarn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPatternStart() {
        tvWarn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPatternCleared() {
        // Called after a delayed or cancelled clear, so the next drawing starts in normal colours.
        lpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The view never reports an empty drawing, but the check keeps an empty list from counting
        // as a first drawing.
        if (pattern == null || pattern.isEmpty()) {
            return;
        }
        if (pattern.size() < GestureLockHelper.MIN_POINTS) {
            handleStatus(VerifyGestureStatusEnum.LESSERROR);
            return;
        }
        // Indices 1-9 are single digits, so joining them is unambiguous: cells
        // (0,0),(0,1),(0,2),(1,1) give "1235".
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getIndex());
        }
        // The first drawing is stored and the grid cleared at once, so the second drawing starts
        // on an empty view.
        if (firstPattern == null) {
            firstPattern = builder.toString();
            tvTopTips.setText("请再次绘制手势密码");
            lpvPatternView.clearPattern();
        } else if (firstPattern.equals(builder.toString())) {
            handleStatus(VerifyGestureStatusEnum.CORRECT);
        } else {
            handleStatus(VerifyGestureStatusEnum.ERROR);
        }
    }

    @OnClick({R.id.tv_skip_set_btn, R.id.tv_no_warn_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_set_btn:
                // Opens the lesson without setting a password; finish removes this page so back
                // does not return to it.
                VideoLiveCourseDetailActivity.start(this, liveId);
                finish();
                break;
            case R.id.tv_no_warn_btn:
                // 不再提醒: the gesture check is switched off, then the lesson opens.
                gesturePresenter.disableGesture(new GestureLockHelper.GestureLockCallback() {
                    @Override
                    public void onSuccess() {
                        TeacherInfoCache.setSecretStatus(TeacherInfoCache.STATUS_OPEN);
                        VideoLiveCourseDetailActivity.start(SetGesturePwdActivity.this, liveId);
                        finish();
                    }

                    @Override
                    public void onFailed(String err) {
                        ToastUtils.showTextToast(err);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_activity_set_gesture_pwd);
        // Views are bound before initData and initView run, and initData must come before initView
        // because the button visibility depends on liveId.
        ButterKnife.bind(this);
        initData();
        initView();
    }
}
