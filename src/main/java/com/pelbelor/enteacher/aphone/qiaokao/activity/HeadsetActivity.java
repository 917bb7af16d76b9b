/*
 * Shows whether a wired or Bluetooth headset is connected and, while one is, records audio and
 * draws its volume live. A broadcast receiver for headset plug events and Bluetooth headset
 * connection changes works out the state and calls updateStatus. That method switches between the
 * two panels, sets the status text and starts or stops the recorder, deleting the recorded file on
 * disconnect. The recorder is created in initData before the receiver is registered, and onDestroy
 * stops it and deletes its file.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.controller.AudioRecorder;
import com.pelbelor.enteacher.aphone.qiaokao.view.SoundView;

import java.io.File;
import java.io.IOException;

import zhl.common.base.BaseActivity;

public class HeadsetActivity extends BaseActivity {

    @BindView(R.id.tv_device_status) TextView tvDeviceStatus;
    @BindView(R.id.ll_no_device) LinearLayout llNoDevice;
    @BindView(R.id.ll_device_connected) LinearLayout llDeviceConnected;
    @BindView(R.id.sv_sound) SoundView svSound;
    @BindView(R.id.bt_refresh) Button btRefresh;

    private AudioRecorder recorder;

    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The wired plug broadcast carries state 1 when plugged and 0 when unplugged; a
            // Bluetooth broadcast has no such extra, so it reads as 0 here.
            int state = intent.getIntExtra("state", 0);
            // With no Bluetooth adapter on the device, Bluetooth counts as disconnected.
            int btState = mBluetoothAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                    : mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            // Disconnected needs both wired and Bluetooth off. With wired at 0 and Bluetooth
            // CONNECTED, the second branch shows connected. With wired at 0 and Bluetooth in any
            // in-between state, neither branch runs and the screen stays as it was.
            if (state == 0 && btState == BluetoothProfile.STATE_DISCONNECTED) {
                updateStatus(0);
            } else if (state == 1 || BluetoothProfile.STATE_CONNECTED == btState) {
                updateStatus(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset);
        ButterKnife.bind(this);
        // The recorder is created before the receiver is registered, so a broadcast that arrives
        // soon after, such as the sticky plug broadcast, finds it ready for updateStatus.
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, filter);
        initView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(headsetReceiver);
        // Any file left by the last recording is removed along with the activity.
        File audio = recorder.stop();
        if (audio != null && audio.exists()){
            audio.delete();
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context, HeadsetActivity.class);
        context.startActivity(intent);
    }

    public void initView() {
        setTitleText("\u8033\u9ea6\u8fde\u63a5");
    }

    public void initData() {
        recorder = new AudioRecorder();
        recorder.setVolumeListener(new AudioRecorder.VolumeListener() {
            @Override
            public void onVolumeChanged(int type, int volume, int db) {
                svSound.setVolume(volume, 60);
            }
        });
    }

    private void updateStatus(int status){
        switch(status){
            case 0:
                llNoDevice.setVisibility(View.VISIBLE);
                llDeviceConnected.setVisibility(View.GONE);
                File audio = recorder.stop();
                if (audio != null && audio.exists()){
                    audio.delete();
                }
                tvDeviceStatus.setText("\u672a\u68c0\u67e5\u5230\u8fde\u63a5\u8bbe\u5907");
                tvDeviceStatus.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                llNoDevice.setVisibility(View.GONE);
                llDeviceConnected.setVisibility(View.VISIBLE);
                svSound.setVolume(0, 100);
                // Stops any recording still running before starting a new one, so repeated connect
                // broadcasts do not overlap two recordings.
                recorder.stop();
                try {
                    recorder.startRecord();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                tvDeviceStatus.setText("\u5df2\u8fde\u63a5");
                tvDeviceStatus.setTextColor(Color.parseColor("#1dc9df"));
                break;

        }
    }

    @OnClick(R.id.bt_refresh)
    public void onViewClicked() {
        // Registering again makes the system deliver the sticky plug broadcast once more, which
        // re-runs the state check.
        unregisterReceiver(headsetReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, filter);
    }
}
