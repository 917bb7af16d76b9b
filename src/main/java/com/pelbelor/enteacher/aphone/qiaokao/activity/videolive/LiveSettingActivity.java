/*
 * Shows the gesture-password setting and an entry to the cached videos list. The status handed to
 * start arrives as an intent extra, and the switch shows checked whenever it differs from
 * STATUS_OPEN. Toggling asks GestureLockHelper to enable or disable the lock. Success saves the
 * new status to TeacherInfoCache and gestureState. Failure resets the switch from gestureState
 * without re-entering the listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.GestureLockHelper;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TeacherInfoCache;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

public class LiveSettingActivity extends BaseQkToolBarActivity implements CompoundButton.OnCheckedChangeListener {

    private static String IF_SECRET_KEY = "KEY_IF_SECRET";
    /**
     * Last known status, which the switch position is computed from; -1 means no extra was passed.
     */
    private int gestureState ;
    private GestureLockHelper gestureLockHelper;

    @BindView(R.id.switch_gesture)
    Switch switchGesture;

    public static void start(Context ctx,int status){
        Intent i = new Intent(ctx,LiveSettingActivity.class);
        i.putExtra(IF_SECRET_KEY,status);
        ctx.startActivity(i);
    }

    @Override
    public void initData() {
        gestureState = getIntent().getIntExtra(IF_SECRET_KEY,-1);
        gestureLockHelper = new GestureLockHelper(this);
    }

    @Override
    public void initView() {
        setTitleText("设置");
        // Set before the listener is attached, so the initial state does not trigger an enable or
        // disable.
        switchGesture.setChecked(gestureState!=TeacherInfoCache.STATUS_OPEN);
        switchGesture.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_gesture){
            // isChecked is the new state. For example, opening with STATUS_OPEN shows the switch
            // unchecked; checking it starts enabling, and a failed enable puts it back to
            // unchecked.
            if (isChecked){
                gestureLockHelper.enableGesture(new GestureLockHelper.GestureLockCallback() {
                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showTextToast(msg);
                        // The listener is removed while reverting, so setChecked does not call
                        // onCheckedChanged again and start another request.
                        switchGesture.setOnCheckedChangeListener(null);
                        switchGesture.setChecked(gestureState!=TeacherInfoCache.STATUS_OPEN);
                        switchGesture.setOnCheckedChangeListener(LiveSettingActivity.this);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showTextToast("手势密码已开启");
                        TeacherInfoCache.setSecretStatus(TeacherInfoCache.STATUS_SECRET);
                        // Updating gestureState keeps later failure reverts pointing at the status
                        // just saved.
                        gestureState = TeacherInfoCache.STATUS_SECRET;
                    }
                });
            }else {
                gestureLockHelper.disableGesture(new GestureLockHelper.GestureLockCallback() {
                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showTextToast(msg);
                        switchGesture.setOnCheckedChangeListener(null);
                        switchGesture.setChecked(gestureState != TeacherInfoCache.STATUS_OPEN);
                        switchGesture.setOnCheckedChangeListener(LiveSettingActivity.this);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showTextToast("手势密码已关闭");
                        TeacherInfoCache.setSecretStatus(TeacherInfoCache.STATUS_OPEN);
                        gestureState = TeacherInfoCache.STATUS_OPEN;
                    }
                });
            }
        }
        // Records the toggle for analytics whichever button changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @OnClick(R.id.tv_my_cached)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The view binding passes the clicked view, so this id check selects the cached-list
        // entry.
        if (v.getId() == R.id.tv_my_cached){
            LiveCachedActivity.start(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_activity_live_setting);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads gestureState and needs
        // switchGesture already bound.
        initData();
        initView();
    }
}
