/*
 * Creates a RecordAudioController for a given button, using the large record drawables and the
 * supplied listener. create is a static shorthand for the constructor, and getRecorder exposes the
 * controller so callers can start, stop and release recordings.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import android.view.View;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseActivity;

public class RecordAudioManager{

    private RecordAudioController recorder;
    private BaseActivity context;
    private View recordView;
    private RecordListener recordListener;

    public RecordAudioManager(BaseActivity context, View ivRecordSound, RecordListener recordListener) {
        this.context = context;
        this.recordView = ivRecordSound;
        this.recordListener = recordListener;
        initRecorder();
    }

    private void initRecorder() {
        recorder = new RecordAudioController(context, recordView);
        // Drawables are read on each touch, so these replace the controller's small orange
        // defaults from the first press onward.
        recorder.setNormalDrawable(R.drawable.record_audio_normal_big);
        recorder.setPressDrawable(R.drawable.record_audio_press_big);
        recorder.setRecordListener(recordListener);
    }

    public static RecordAudioManager create(BaseActivity context, View ivRecordSound, RecordListener recordListener) {
        return new RecordAudioManager(context, ivRecordSound, recordListener);
    }

    public RecordAudioController getRecorder() {
        return recorder;
    }
}
