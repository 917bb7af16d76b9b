/*
 * A tool-box dialog that shows the drawing, page, pen, headset and proofreading tools. It reads
 * the per-tool status and the pen size and color indexes from its arguments. In landscape it uses
 * a full-screen theme with a transparent background and fills the screen. In portrait it opens
 * from the bottom. Each tool click posts a RecordToolsEvent, or a ToolsBoxCloseEvent for close, on
 * EventBus and then dismisses. While the dialog exists it listens on EventBus for battery, tool
 * and pen events. A broadcast receiver for wired and Bluetooth headset changes switches the
 * microphone icon. Both are registered during creation and released in onDestroy.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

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
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.PenStyleDialog;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BatteryEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenColorEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenSizeEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.ToolsBoxCloseEvent;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdBatteryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

/**
 * 工具箱对话框
 */
public class LiveToolsBoxDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * These argument keys are written by newInstance and read back by readArguments.
     */
    public static final String KEY_ITEM_STATUS = "KEY_ITEM_STATUS";
    public static final String KEY_PEN_SIZE_INDEX = "KEY_PEN_SIZE_INDEX";
    public static final String KEY_PEN_COLOR_INDEX = "KEY_PEN_COLOR_INDEX";

    /** 工具ID (paint, eraser, clear_screen, q&a, page_up, page_down, ble_pen, headset, proofreading, close) */
    private int[] toolIds = new int[]{
            R.id.ll_tool_paint,
            R.id.ll_tool_eraser,
            R.id.ll_tool_clear_screen,
            R.id.ll_tool_change_q_a,
            R.id.ll_tool_page_up,
            R.id.ll_tool_page_down,
            R.id.ll_tool_ble_pen,
            R.id.ll_tool_mic_test,
            R.id.ll_tool_proofreading,
            R.id.iv_close,
    };

    /**
     * 每个工具的状态
     * <ul>
     * <li>0 - 禁用</li>
     * <li>1 - 未选中</li>
     * <li>2 - 选中</li>
     * </ul>
     */
    private int[] itemStatus;

    /** 当前画笔粗细 */
    private int penSizeIndex;
    /** 当前画笔颜色 */
    private int penColorIndex;

    /** 电池视图 */
    private TsdBatteryView batteryView;

    /** 麦克风图标 */
    private ImageView micTestIcon;

    /** 获取画笔尺寸名称 */
    private String getPenSizeName(int penSizeIndex) {
        // The index is clamped into the PEN_SIZES range. If the array had 4 entries, index 7 would
        // become 3 and -2 would become 0.
        int index = penSizeIndex < PenStyleDialog.PEN_SIZES.length ? penSizeIndex : PenStyleDialog.PEN_SIZES.length - 1;
        index = index < 0 ? 0 : index;
        return PenStyleDialog.PEN_SIZES[index];
    }

    /**
     * With no bundle, both pen indexes stay 0. With no status array, a zero-filled array is
     * created, which marks every tool as disabled.
     */
    private void readArguments() {
        // The close button is the last id and is left out of the count, so the default array has 9
        // slots and close is never given a status.
        int toolCount = toolIds.length - 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemStatus = bundle.getIntArray(KEY_ITEM_STATUS);
            penSizeIndex = bundle.getInt(KEY_PEN_SIZE_INDEX);
            penColorIndex = bundle.getInt(KEY_PEN_COLOR_INDEX);
        }
        if (itemStatus == null) {
            itemStatus = new int[toolCount];
        }
    }

    private void updatePenSizeView(ViewHolder holder) {
        TextView penSize = (TextView) holder.findView(R.id.tv_pen_size);
        // The background drawable level is the color index offset by 10; for example, color index
        // 2 gives level 12. The text color and size name use the clamped lookups.
        penSize.getBackground().setLevel(penColorIndex + 10);
        penSize.setTextColor(getPenColor(penColorIndex));
        penSize.setText(getPenSizeName(penSizeIndex));
    }

    /**
     * <b>LiveToolsBoxDialog实例化方法</b>
     *
     * @param activity    当前Activity
     * @param penSizeIndex      画笔尺寸索引值
     * @param penColorIndex     画笔颜色索引值
     * @param status      工具选中状态 (0-禁用, 1-正常, 2-选中)
     * @return LiveToolsBoxDialog
     */
    public static LiveToolsBoxDialog newInstance(Activity activity, int penSizeIndex, int penColorIndex, int... status) {
        // The status values are stored in argument order, so their positions must match toolIds.
        // The first value belongs to paint and the ninth to proofreading.
        LiveToolsBoxDialog dialog = new LiveToolsBoxDialog();
        Bundle bundle = new Bundle();
        bundle.putIntArray(KEY_ITEM_STATUS, status);
        bundle.putInt(KEY_PEN_SIZE_INDEX, penSizeIndex);
        bundle.putInt(KEY_PEN_COLOR_INDEX, penColorIndex);
        dialog.setArguments(bundle);
        Resources resource = activity.getResources();
        Configuration configuration = resource.getConfiguration();
        // Landscape sizes the dialog to the decor width (in dp) and the display's pixel height.
        // Portrait simply opens it from the bottom.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.setWidth(DensityUtils.px2dp(activity, activity.getWindow().getDecorView().getWidth()));
            dialog.setHeight(resource.getDisplayMetrics().heightPixels, true);
        } else {
            dialog.setShowBottom(true);
        }
        dialog.setOutCancel(false);
        return dialog;
    }

    /**
     * Every tool gets a click listener first. Tools covered by itemStatus are then set up from
     * their status. Close, and any tool past the end of the array, keeps its listener and its
     * layout icon.
     */
    private void initTools(ViewHolder holder) {
        updatePenSizeView(holder);
        batteryView = (TsdBatteryView) holder.findView(R.id.tbv_pen_battery);
        // 设置点击事件
        for (int index = 0; index < toolIds.length; index++) {
            holder.setOnClickListener2(toolIds[index], this);
            if (index < itemStatus.length) {
                int resourceId = toolIds[index], status = itemStatus[index];
                // Status 0 removes the listener and then falls through to case 1, so a disabled
                // tool still shows its normal icon. Status 2 shows the selected icon. Any other
                // value keeps the listener and leaves the icon unchanged.
                switch (status) {
                    case 0:
                        holder.setOnClickListener2(resourceId, null);
                    case 1:
                        setToolIcon(holder, resourceId);
                        break;
                    case 2:
                        setSelectedToolIcon(holder, resourceId);
                        break;
                }
                // For the pen slot, the status value itself is passed to the battery view. Status
                // 0 becomes -1, while 1, 2 or any other value is passed through unchanged.
                if (resourceId == R.id.ll_tool_ble_pen) {
                    // 设置电池电量
                    batteryView.setBattery(status == 0 ? -1 : status);
                }
            }
        }

    }

    /**
     * Each tool layout id is mapped to its inner ImageView and normal drawable. The pen and close
     * ids have no case and are left alone.
     */
    private void setToolIcon(ViewHolder holder, int toolId) {
        switch (toolId) {
            case R.id.ll_tool_paint:
                ((ImageView) holder.findView(R.id.iv_pen_size)).setImageResource(R.mipmap.tsd_ico_pen);
                break;
            case R.id.ll_tool_eraser:
                ((ImageView) holder.findView(R.id.iv_ic_eraser)).setImageResource(R.mipmap.tsd_ico_eraser_n);
                break;
            case R.id.ll_tool_clear_screen:
                ((ImageView) holder.findView(R.id.iv_ic_clear_screen)).setImageResource(R.mipmap.qk_ic_clear_screen);
                break;
            case R.id.ll_tool_change_q_a:
                ((ImageView) holder.findView(R.id.iv_ic_change_q_a)).setImageResource(R.mipmap.qk_ic_change_q_a);
                break;
            case R.id.ll_tool_page_up:
                ((ImageView) holder.findView(R.id.iv_ic_page_up)).setImageResource(R.mipmap.live_ico_page_up_gray);
                break;
            case R.id.ll_tool_page_down:
                ((ImageView) holder.findView(R.id.iv_ic_page_down)).setImageResource(R.mipmap.live_ico_page_down_gray);
                break;
            case R.id.ll_tool_mic_test:
                ((ImageView) holder.findView(R.id.iv_ic_mic_test)).setImageResource(R.mipmap.qk_ic_mic_test);
                break;
            case R.id.ll_tool_proofreading:
                ((ImageView) holder.findView(R.id.iv_ic_proofreading)).setImageResource(R.mipmap.qk_ic_proofreading);
                break;
        }
    }

    /**
     * This mirrors setToolIcon with the selected drawables. The pen and close ids are again left
     * unchanged.
     */
    private void setSelectedToolIcon(ViewHolder holder, int toolId) {
        switch (toolId) {
            case R.id.ll_tool_paint:
                ((ImageView) holder.findView(R.id.iv_pen_size)).setImageResource(R.mipmap.tsd_ico_pen_l);
                break;
            case R.id.ll_tool_eraser:
                ((ImageView) holder.findView(R.id.iv_ic_eraser)).setImageResource(R.mipmap.tsd_ico_eraser_c);
                break;
            case R.id.ll_tool_clear_screen:
                ((ImageView) holder.findView(R.id.iv_ic_clear_screen)).setImageResource(R.mipmap.qk_ic_clear_screen_l);
                break;
            case R.id.ll_tool_change_q_a:
                ((ImageView) holder.findView(R.id.iv_ic_change_q_a)).setImageResource(R.mipmap.qk_ic_change_q_a_l);
                break;
            case R.id.ll_tool_page_up:
                ((ImageView) holder.findView(R.id.iv_ic_page_up)).setImageResource(R.mipmap.live_ico_page_up_l);
                break;
            case R.id.ll_tool_page_down:
                ((ImageView) holder.findView(R.id.iv_ic_page_down)).setImageResource(R.mipmap.live_ico_page_down_l);
                break;
            case R.id.ll_tool_mic_test:
                ((ImageView) holder.findView(R.id.iv_ic_mic_test)).setImageResource(R.mipmap.qk_ic_mic_test_l);
                break;
            case R.id.ll_tool_proofreading:
                ((ImageView) holder.findView(R.id.iv_ic_proofreading)).setImageResource(R.mipmap.qk_ic_proofreading_l);
                break;
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_live_tools_box;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog self) {
        // 横屏时窗口背景透明
        Resources resource = getResources();
        // The background is cleared only in landscape, where onCreate switched to the full-screen
        // theme.
        if (resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 读取传参
        readArguments();
        // 显示工具
        initTools(holder);
        // 麦克风图标
        micTestIcon = (ImageView) holder.findView(R.id.iv_ic_mic_test);
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        if (getActivity() != null) {
            getActivity().registerReceiver(bluetoothReceiver, intentFilter);
        }
    }

    /**
     * The index is clamped into the PEN_COLORS range the same way as getPenSizeName, so
     * out-of-range indexes still return a color.
     */
    public int getPenColor(int penColorIndex) {
        int index = penColorIndex < PenStyleDialog.PEN_COLORS.length ? penColorIndex : PenStyleDialog.PEN_COLORS.length - 1;
        index = index < 0 ? 0 : index;
        return PenStyleDialog.PEN_COLORS[index].intValue();
    }

    /**
     * Events that arrive before convertView has assigned batteryView are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChange(BatteryEvent batteryPercent) {
        if (batteryView != null) {
            batteryView.setBattery(batteryPercent.getBatteryPercent());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This dialog also subscribes to RecordToolsEvent, so posting one reaches onToolEvent,
        // which dismisses as well. Ids without a case only dismiss.
        switch (v.getId()) {
            case R.id.ll_tool_paint:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.PAINT));
                break;
            case R.id.ll_tool_eraser:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.ERASER));
                break;
            case R.id.ll_tool_clear_screen:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.CLEAR));
                break;
            case R.id.ll_tool_change_q_a:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.CHANGE_Q_A));
                break;
            case R.id.ll_tool_page_up:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.PAGE_UP));
                break;
            case R.id.ll_tool_page_down:
                EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.PAGE_DOWN));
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
                EventBus.getDefault().post(new ToolsBoxCloseEvent());
                break;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the subscribers below
        // are active for the whole life of the fragment.
        EventBus.getDefault().register(this);
        Resources resource = getResources();
        // setStyle must be called before the dialog is created, so the full-screen landscape theme
        // is chosen here rather than in convertView.
        if (resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
        }
    }

    /**
     * A tool event posted from anywhere, including this dialog's own clicks, closes the box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolEvent(RecordToolsEvent event) {
        dismiss();
    }

    /**
     * Pen size changes posted on EventBus close the box too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolEvent(PenSizeEvent event) {
        dismiss();
    }

    /**
     * Pen color changes posted on EventBus close the box too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolEvent(PenColorEvent event) {
        dismiss();
    }

    /**
     * The "state" extra is missing on Bluetooth intents and reads as -1, so for those only the
     * queried Bluetooth state decides. Unplugged (0) with Bluetooth disconnected shows the normal
     * icon. Plugged in (1) or Bluetooth connected shows the highlighted icon. A case such as -1
     * with Bluetooth disconnected matches neither branch and leaves the icon as it is.
     */
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A device with no Bluetooth adapter is treated as disconnected.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            int headsetState = bluetoothAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                    : bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            // 获取耳机插拔状态
            int state = intent.getIntExtra("state", -1);
            if (state == 0 && headsetState == BluetoothProfile.STATE_DISCONNECTED) {
                if (micTestIcon != null) {
                    micTestIcon.setImageResource(R.mipmap.qk_ic_mic_test);
                }
            } else if (state == 1 || BluetoothProfile.STATE_CONNECTED == headsetState) {
                if (micTestIcon != null) {
                    micTestIcon.setImageResource(R.mipmap.qk_ic_mic_test_l);
                }
            }
        }
    };
}
