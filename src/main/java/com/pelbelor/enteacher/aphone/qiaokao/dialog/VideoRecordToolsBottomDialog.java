/*
 * Shows a toolbox dialog of recording tools. Each item is enabled, disabled or highlighted
 * according to a status array passed to newInstance, and each tap becomes an EventBus event before
 * the dialog dismisses itself. In landscape the dialog takes its width from the host toolbar,
 * fills the screen height and uses a transparent fullscreen theme; in portrait it sits at the
 * bottom. onCreate registers with EventBus and bindView registers a headset broadcast receiver,
 * and onDestroy undoes both. Battery events and headset broadcasts then update the pen battery
 * view and the mic-test icon that bindView looked up.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BatteryEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsCloseEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdBatteryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class VideoRecordToolsBottomDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * Bundle key for the int status array. Its positions follow toolIds, so index 5 is the pen
     * entry and index 6 the mic-test entry.
     */
    public static final String ITEM_STATUS_KEY = "KEY_ITEM_STATUS";

    /**
     * Found in bindView, and stays null if the status array is empty, which is why onBatteryChange
     * checks it.
     */
    private TsdBatteryView batteryView;
    private ImageView micTestIcon;

    /**
     * @param status 0:disabled 1:enabled 2:selected  数组顺序：清屏 Q/A 开始录屏 删除录屏 保存课堂 画笔 耳机 批注
     */
    public static VideoRecordToolsBottomDialog newInstance(Activity activity, final int ...status) {
        // The varargs array is stored as given. A call with no statuses stores an empty array,
        // which disables nothing and leaves every item clickable with its layout icon.
        VideoRecordToolsBottomDialog dialog = new VideoRecordToolsBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putIntArray(ITEM_STATUS_KEY, status);
        dialog.setArguments(bundle);

        Resources resources = activity.getResources();
        //横屏
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape needs a view with id toolbar in the activity window. Its current width is
            // used, and that width is 0 if the toolbar has not been laid out yet.
            View toolsBar = activity.getWindow().getDecorView().findViewById(R.id.toolbar);
            int height = toolsBar.getWidth();
            height = DensityUtils.convertWidth(activity, height);
            dialog.setWidth(height);

            DisplayMetrics dm = resources.getDisplayMetrics();
            int heightPx = dm.heightPixels;
            dialog.setHeight(heightPx, true);
        }else {
            dialog.setShowBottom(true);
        }

        dialog.setOutCancel(false);
        return dialog;
    }


    /**
     *数组顺序：清屏 Q/A 开始录屏 删除录屏 保存课堂 画笔 耳机 批注
     */
    int[] toolIds = new int[]{
            R.id.ll_tool_clear_screen,
            R.id.ll_tool_change_q_a,
            R.id.ll_tool_start_record,
            R.id.ll_tool_delete_video,
            R.id.ll_tool_save_video,
            R.id.ll_tool_ble_pen,
            R.id.ll_tool_mic_test,
            R.id.ll_tool_proofreading,
            R.id.iv_close //选择状态下不需要处理
    };

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_vidoe_record_tools;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Only landscape clears the window background, matching the fullscreen style chosen in
        // onCreate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        int[] selectStatus = null;
        // itemCount is 8, covering every entry except iv_close, so a default status array covers
        // the eight tools but never the close button.
        int itemCount = toolIds.length - 1;
        if (getArguments() != null) {
            selectStatus = getArguments().getIntArray(ITEM_STATUS_KEY);
        }
        if (selectStatus == null) {
            // With no arguments a zero-filled array is used. All eight tools are then treated as
            // status 0, so their listeners are removed and normal icons are set, leaving only
            // iv_close clickable.
            selectStatus = new int[itemCount];
        }

        for (int i = 0; i < toolIds.length; i++) {
            // Every id gets the click listener first, and status 0 below removes it again, so this
            // order must stay.
            holder.setOnClickListener2(toolIds[i], this);

            // Ids beyond the end of the status array keep their listener and their layout icon;
            // with a default-length array that is only iv_close.
            if (i < selectStatus.length) {
                int id = toolIds[i];
                int status = selectStatus[i];
                switch (status) {
                    case 0: //不可选择，未点按
                        holder.setOnClickListener2(id, null);
                        setNormalIcon(holder, id);
                        break;
                    case 1: //可选择，未点按
                        setNormalIcon(holder, id);
                        break;
                    case 2: //已点按
                        setSelectedIcon(holder, id);
                        break;
                    default:
                        break;
                }

                // These lookups sit inside the loop but do not depend on i, so they run only when
                // at least one status is given.
                batteryView = (TsdBatteryView) holder.findView(R.id.tbv_pen_battery);
                if (toolIds[i] == R.id.ll_tool_ble_pen) {
                    // The pen slot's status is passed on as a battery value: 0 becomes -1, while 1
                    // or 2 pass through unchanged until a BatteryEvent replaces them.
                    batteryView.setBattery(status == 0 ? -1 : status);
                }

                micTestIcon = (ImageView) holder.findView(R.id.iv_ic_mic_test);
            }
        }

        // Listens for wired plug changes and for Bluetooth headset connection changes. onDestroy
        // unregisters this receiver, so the register and unregister calls must stay paired.
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        if (getActivity() != null) {
            // ACTION_HEADSET_PLUG is a sticky broadcast, so if one has been sent, registering
            // delivers it at once. That can reset the mic-test icon from the current headset
            // state, overriding what the status array chose.
            getActivity().registerReceiver(headsetReceiver, headsetFilter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tool id maps to one RecordToolsEvent kind, while the close button posts
        // RecordToolsCloseEvent instead.
        switch (v.getId()) {
            case R.id.ll_tool_clear_screen:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.CLEAR));
                break;
            case R.id.ll_tool_change_q_a:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.CHANGE_Q_A));
                break;
            case R.id.ll_tool_start_record:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.START));
                break;
            case R.id.ll_tool_delete_video:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.DELETE));
                break;
            case R.id.ll_tool_save_video:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.SAVE));
                break;
            case R.id.ll_tool_ble_pen:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.PEN));
                break;
            case R.id.ll_tool_mic_test:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.HEADSET));
                break;
            case R.id.ll_tool_proofreading:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.PROOFREADING));
                break;

            case R.id.iv_close:
                EventBus.getDefault().post(new RecordToolsCloseEvent());
                break;

            default:
                break;
        }

        // Runs after every branch, so the dialog also closes for ids that post nothing.
        dismiss();
    }

    /**
     * Switches a tool's icon to its highlighted resource. The pen and close ids fall to default
     * and change nothing here.
     */
    private void setSelectedIcon(ViewHolder holder, int id) {
        switch (id) {
            case R.id.ll_tool_clear_screen:
                ((ImageView) holder.findView(R.id.iv_ic_clear_screen)).setImageResource(R.mipmap.qk_ic_clear_screen_l);
                break;
            case R.id.ll_tool_change_q_a:
                ((ImageView) holder.findView(R.id.iv_ic_change_q_a)).setImageResource(R.mipmap.qk_ic_change_q_a_l);
                break;
            case R.id.ll_tool_start_record:
                ((ImageView) holder.findView(R.id.iv_ic_start_record)).setImageResource(R.mipmap.qk_ic_start_record_l);
                break;
            case R.id.ll_tool_delete_video:
                ((ImageView) holder.findView(R.id.iv_ic_delete_video)).setImageResource(R.mipmap.qk_re_record_l);
                break;
            case R.id.ll_tool_save_video:
                ((ImageView) holder.findView(R.id.iv_ic_save_video)).setImageResource(R.mipmap.qk_ic_save_video_l);
                break;
            case R.id.ll_tool_proofreading:
                ((ImageView) holder.findView(R.id.iv_ic_proofreading)).setImageResource(R.mipmap.qk_ic_proofreading_l);
                break;
            case R.id.ll_tool_mic_test:
                ((ImageView) holder.findView(R.id.iv_ic_mic_test)).setImageResource(R.mipmap.qk_ic_mic_test_l);
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of setSelectedIcon that sets the plain resource for the same seven tools.
     */
    private void setNormalIcon(ViewHolder holder, int id) {
        switch (id) {
            case R.id.ll_tool_clear_screen:
                ((ImageView) holder.findView(R.id.iv_ic_clear_screen)).setImageResource(R.mipmap.qk_ic_clear_screen);
                break;
            case R.id.ll_tool_change_q_a:
                ((ImageView) holder.findView(R.id.iv_ic_change_q_a)).setImageResource(R.mipmap.qk_ic_change_q_a);
                break;
            case R.id.ll_tool_start_record:
                ((ImageView) holder.findView(R.id.iv_ic_start_record)).setImageResource(R.mipmap.qk_ic_start_record);
                break;
            case R.id.ll_tool_delete_video:
                ((ImageView) holder.findView(R.id.iv_ic_delete_video)).setImageResource(R.mipmap.qk_re_record);
                break;
            case R.id.ll_tool_save_video:
                ((ImageView) holder.findView(R.id.iv_ic_save_video)).setImageResource(R.mipmap.qk_ic_save_video);
                break;
            case R.id.ll_tool_proofreading:
                ((ImageView) holder.findView(R.id.iv_ic_proofreading)).setImageResource(R.mipmap.qk_ic_proofreading);
                break;
            case R.id.ll_tool_mic_test:
                ((ImageView) holder.findView(R.id.iv_ic_mic_test)).setImageResource(R.mipmap.qk_ic_mic_test);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches a view, and does nothing until bindView has
     * found the battery view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChange(BatteryEvent batteryPercent) {
        if (batteryView != null) {
            batteryView.setBattery(batteryPercent.getBatteryPercent());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus throws on registration if the
        // class has no @Subscribe method, so onBatteryChange must remain.
        EventBus.getDefault().register(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // setStyle has to run before the dialog is created, which is why the landscape
            // fullscreen theme is chosen here rather than in bindView.
            setStyle( 0, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so this depends on bindView having run with an activity attached.
            getActivity().unregisterReceiver(headsetReceiver);
        }
    }

    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Without a Bluetooth adapter, the Bluetooth headset counts as disconnected.
            int btState = bluetoothAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                    : bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
            // Wired-plug broadcasts carry "state" as 0 (unplugged) or 1 (plugged). Bluetooth
            // connection broadcasts have no such extra, so the wired state is read from
            // AudioManager instead.
            int state = intent.getIntExtra("state", -1);
            if (state == -1) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                state = audioManager != null && audioManager.isWiredHeadsetOn() ? 1 : 0;
            }
            // For example, wired state 0 with Bluetooth disconnected gives the plain icon, while
            // wired 1 or Bluetooth connected gives the highlighted one. Bluetooth connecting or
            // disconnecting with no wired headset matches neither branch, so the icon stays as it
            // is.
            if (state == 0 && BluetoothProfile.STATE_DISCONNECTED == btState) {
                if (micTestIcon != null) {
                    micTestIcon.setImageResource(R.mipmap.qk_ic_mic_test);
                }
            } else if ((state == 1 || BluetoothProfile.STATE_CONNECTED == btState)) {
                if (micTestIcon != null) {
                    micTestIcon.setImageResource(R.mipmap.qk_ic_mic_test_l);
                }
            }
        }
    };

}
