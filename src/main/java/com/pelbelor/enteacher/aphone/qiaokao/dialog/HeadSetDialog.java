/*
 * Shows a headset check dialog that switches between a no-device view and a connected view with a
 * live sound meter, driven by wired plug broadcasts and Bluetooth headset broadcasts. initView
 * wires the close button, registers the broadcast receiver and subscribes to EventBus, and
 * onDestroyView undoes both. When a headset is detected, the recorder starts after a short delay
 * and its level callback drives the SoundView; when none is detected, the recorder stops and its
 * WAV file is deleted. A single static instance is handed out through getInstance, and both the
 * delayed recorder start and the stop in onDestroy lock on the class.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.controller.AudioRecorder;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.HeadSetDismissedEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.view.SoundView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 录音测试Dialog
 *
 */

public class HeadSetDialog extends BaseFragmentDialog {

    /**
     * Shared instance returned by getInstance; showDialog checks this field, not the receiving
     * object, for isAdded.
     */
    private static HeadSetDialog instance;
    private View noDeviceView;
    private View connectedView;
    private SoundView soundView;
    private AudioRecorder audioRecordController;
    private View closeView;
    /**
     * Set just before the recorder starts; onDestroy stops the recorder and deletes its file only
     * when this is true.
     */
    private volatile boolean recordFinished;

    /**
     * Receives both ACTION_HEADSET_PLUG and Bluetooth headset connection changes.
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current wired state
     * at once.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Last wired state seen. It is kept because Bluetooth broadcasts carry no "state" extra,
        // and the decision still has to know whether a wired headset is plugged in.
        private boolean wiredPlugged;

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            // Queried on every broadcast so that wired events still take a Bluetooth headset into
            // account; a device with no adapter counts as disconnected.
            int btState = mAdapter == null ? BluetoothProfile.STATE_DISCONNECTED
                    : mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            // -1 means the extra is absent, as it is in a Bluetooth broadcast.
            int state = intent.getIntExtra("state", -1);
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                wiredPlugged = state == 1;
            }
            // Trace: if Bluetooth disconnects while a wired headset is in, state is -1 and
            // wiredPlugged is true, so neither branch runs and the connected view stays. If the
            // wired headset is unplugged while Bluetooth is connected, state 0 fails this test and
            // the second branch marks the dialog connected again.
            if ((state == 0 || (state == -1 && !wiredPlugged)) && btState == BluetoothProfile.STATE_DISCONNECTED) {
                updateConnectionState(0);
            } else if (state == 1 || BluetoothProfile.STATE_CONNECTED == btState) {
                updateConnectionState(1);
            }
        }
    };

    /**
     * 0 shows the no-device view and discards any recording. 1 shows the connected view, resets
     * the meter and starts recording after 500 ms. Other values do nothing.
     */
    private void updateConnectionState(int state) {
        switch (state) {
            case 0:
                noDeviceView.setVisibility(View.VISIBLE);
                connectedView.setVisibility(View.GONE);
                // stop returns the recorded WAV file, which is deleted because this check keeps no
                // recording.
                File wavFile = audioRecordController.stop();
                if (wavFile != null && wavFile.exists()) {
                    wavFile.delete();
                }
                break;
            case 1:
                noDeviceView.setVisibility(View.GONE);
                connectedView.setVisibility(View.VISIBLE);
                soundView.setSoundLevel(0, 100);
                soundView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses the same class lock as onDestroy, so a delayed start and the
                            // final stop never run at the same time.
                            synchronized (HeadSetDialog.class){
                                recordFinished = true;
                                audioRecordController.start();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the instance and sets its width only on the first call; later calls return the same
     * object.
     */
    public static HeadSetDialog getInstance() {
        if (instance == null) {
            instance = new HeadSetDialog();
            instance.setWidth(298);
        }
        return instance;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_headset;
    }

    @Override
    public void initView(ViewHolder holder, BaseFragmentDialog dialog) {
        noDeviceView = holder.findView(R.id.ll_no_device);
        connectedView = holder.findView(R.id.ll_device_connected);
        soundView = (SoundView) holder.findView(R.id.sv_sound);
        closeView = holder.findView(R.id.iv_close);

        // Signal order: HEADSET_CLOSE is posted at once, and HeadSetDismissedEvent is posted 500
        // ms later on the activity's decor view, which outlives this dialog's views.
        holder.setClickListener(R.id.iv_close, v -> {
            dismiss();
            if (null != getActivity()) {
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new HeadSetDismissedEvent());
                    }
                }, 500);
            }
            EventBus.getDefault().post(new RecordToolsEvent(RecordToolsEvent.Tools.HEADSET_CLOSE));
        });
        IntentFilter inFil = new IntentFilter();
        inFil.addAction(Intent.ACTION_HEADSET_PLUG);
        inFil.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The receiver is registered only when an activity is attached; onDestroyView unregisters
        // it under the same condition.
        if (getActivity() != null) {
            getActivity().registerReceiver(headsetReceiver, inFil);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing if the shared instance is already added. If show throws, for example after the
     * activity has saved its state, the dialog is added through a transaction committed with state
     * loss allowed.
     */
    public void showDialog(FragmentActivity activity) {
        if (!instance.isAdded()) {
            try {
                show(activity.getSupportFragmentManager(), HeadSetDialog.class.getName());
            } catch (Exception e) {
                FragmentTransaction ft1 = activity.getSupportFragmentManager().beginTransaction();
                ft1.add(this, HeadSetDialog.class.getName());
                ft1.commitAllowingStateLoss();
            }
        }
    }

    /**
     * A CLOSE event from the bus takes the same path as a tap on the close button, including both
     * outgoing events; nothing happens before initView has set closeView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(RecordToolsEvent event) {
        switch (event.tool) {
            case CLOSE:
                if(closeView!=null) closeView.callOnClick();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        audioRecordController = new AudioRecorder();
        // Each recorder callback passes its decibel value to the meter, with 60 as the second
        // argument.
        audioRecordController.setListener((amplitude, db, value) -> {
            soundView.setSoundLevel(db, 60);
        });
        setCancelable(false);
        setOutCancel(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the recorder only if recording was started, does so under the class lock, and
        // removes the WAV file.
        if(recordFinished) synchronized (HeadSetDialog.class){
            File wavFile = audioRecordController.stop();
            if (wavFile != null && wavFile.exists()) {
                wavFile.delete();
            }
        }
    }

    /**
     * Undoes the receiver and EventBus registrations made in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(headsetReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
}
