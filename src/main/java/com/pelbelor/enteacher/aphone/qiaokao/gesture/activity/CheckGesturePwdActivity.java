/*
 * Checks a drawn lock pattern against a numeric password passed in by start. On a match it opens
 * the live course detail for the given live id and closes itself. onCreate binds the views before
 * initData reads the extras and initView wires the pattern listener, because both use bound
 * fields. Each finished pattern becomes a digit string that is compared with the password, and
 * handleStatus then sets the pattern display and the warning text. A wrong pattern shows a shaking
 * warning and clears the drawing after a short delay, and the forgot link opens the reset flow.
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
import com.pelbelor.enteacher.aphone.activity.register.RegisterActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveCourseDetailActivity;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.VerifyGestureStatusEnum;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.widget.LockPatternView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

/**
 * @description: 验证密码页面
 */

public class CheckGesturePwdActivity extends BaseQkToolBarActivity implements LockPatternView.OnPatternListener {


    // 错误手势延时消失时间
    private static final long ERROR_DISPLAY_DELAY = 600L;

    public static String LIVE_ID_KEY = "KEY_LIVE_ID";
    public static String PWD_KEY = "KEY_PWD";

    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.lpv_patternView)
    LockPatternView lpvPatternView;

    private Animation shakeAnimation;

    /**
     * Password as a positive int. It is -1 when the extra is missing, which initData rejects.
     */
    private int pwd;
    /**
     * Live id passed on to the detail screen. It is -1 when the extra is missing, and nothing
     * checks it.
     */
    private long liveId;


    private void hideWarn(){
        tvWarn.setVisibility(View.INVISIBLE);
    }

    private void gotoLiveDetail(){
        VideoLiveCourseDetailActivity.start(CheckGesturePwdActivity.this, liveId);
        finish();
    }

    private void showWarn(String warn){
        tvWarn.setText(warn);
        tvWarn.setVisibility(View.VISIBLE);
        // shakeAnimation is loaded in initView, so showWarn must not run before that.
        tvWarn.startAnimation(shakeAnimation);
    }

    public static void start(Context context, long liveId, int pwd){
        Intent intent = new Intent(context, CheckGesturePwdActivity.class);
        intent.putExtra(LIVE_ID_KEY, liveId);
        intent.putExtra(PWD_KEY, pwd);
        context.startActivity(intent);
    }

    private void handleStatus(VerifyGestureStatusEnum status){
        switch (status){
            case DEFAULT:
                // 默认化状态
                lpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                hideWarn();
                break;
            case LESSERROR:
                // 错误提示框
                showWarn("请至少连接4个点");
                // 控制手势为错误状态
                lpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // Shows the error pattern for ERROR_DISPLAY_DELAY, 600 ms, and then clears it.
                lpvPatternView.clearPatternDelayed(ERROR_DISPLAY_DELAY);
                break;
            case CORRECT:
                // 正确的话跳转到视频详情
                lpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // Opens the detail screen and finishes this one, so the check screen is not left
                // on the back stack.
                gotoLiveDetail();
                break;
            case ERROR:
                // 错误显示
                showWarn("输入错误，请重新输入");
                lpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lpvPatternView.clearPatternDelayed(ERROR_DISPLAY_DELAY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPatternStart() {
        // Hides any earlier warning as soon as a new drawing starts.
        hideWarn();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pwd = intent.getIntExtra(PWD_KEY, -1);
        liveId = intent.getLongExtra(LIVE_ID_KEY, -1);
        // finish() does not end onCreate, so initView still runs after this toast.
        if (pwd <= 0){
            ToastUtils.showTextToast("数据异常");
            finish();
        }
    }

    @Override
    public void onPatternCleared() {
        // Returns the view to the default display once it has been cleared.
        lpvPatternView.clearPattern();
        lpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // An empty pattern is ignored: no warning appears and the display does not change.
        if (null == pattern || pattern.isEmpty()){
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell:pattern){
            // Indices are joined with no separator. Example: cells 1, 2, 5, 8 give "1258", which
            // matches a pwd of 1258. A pattern that starts at index 0 has a leading zero, so it
            // never equals String.valueOf of a positive pwd.
            builder.append(cell.getIndex());
        }


        if (builder.toString().equals(String.valueOf(pwd))){
            handleStatus(VerifyGestureStatusEnum.CORRECT);
        }else{
            handleStatus(VerifyGestureStatusEnum.ERROR);
        }
    }

    @Override
    public void initView() {
        setTitleText("手势密码验证");
        getLeftImageView().setImageResource(R.mipmap.ic_close_black);
        lpvPatternView.setOnPatternListener(this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.wk_left_right_shake);
    }

    /**
     * Bound to the forgot-password view; it opens registration in its gesture-reset mode.
     */
    @OnClick(R.id.tv_forget_pwd)
    public void onClick() {
        RegisterActivity.startWithType(CheckGesturePwdActivity.this, RegisterActivity.TYPE_RESET_GESTURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData and initView use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_activity_check_gesture_pwd);
        ButterKnife.bind(this);
        initData();
        initView();
    }
}
