/*
 * Shows a fixed passage with a record control whose hint text follows the recording lifecycle.
 * onCreate reads the read-or-recite flag, finds the views and registers this activity as the click
 * listener for four of them. initData then sets the title and text and creates the recorder around
 * recordIcon. A long press starts recording and shows the release hint, a tick shows the
 * evaluating hint, and a cancel or an error returns to the press hint. Permission results are
 * forwarded to the recorder.
 */
package com.pelbelor.enteacher.aphone.activity.homework.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.DialogHelper;
import com.pelbelor.enteacher.aphone.utils.recordaudio.RecordAudioManager;
import com.pelbelor.enteacher.aphone.utils.recordaudio.RecordListener;

import zhl.common.base.BaseToolBarActivity;

public class ChineseTextDetialActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * Boolean extra; when it is absent, isRead is false and the screen uses the recite title.
     */
    public static final String EXTRA_IS_READ = "ISREAD";


    private TextView detailText;
    private TextView lastSentenceText;
    private TextView nextSentenceText;
    private TextView tipsText;
    private LinearLayout soundOvalLayout;
    private ImageView recordIcon;
    private LinearLayout meSoundLayout;
    private boolean isRead;
    /**
     * Null until initData runs setupRecorder; the permission callback checks for this.
     */
    RecordAudioManager recordHelper;

    private void setupRecorder(){
        // The listener reads recordHelper back, so its callbacks rely on this assignment having
        // finished before any recording event fires.
        recordHelper =  RecordAudioManager.create(
                this,
                recordIcon,
                new RecordListener() {
                    @Override
                    public void onRecordTick(int recordTime) {
                        showEvaluatingHint();
                        Log.d("AudioRecord","onStopRecordEvent");
                    }

                    @Override
                    public void onDialogDismissed() {
                        Log.d("AudioRecord","onSuccessDismissEvent");
                    }

                    @Override
                    public void onPressStart() {
                        Log.d("AudioRecord","onTouchEvent");
                    }

                    @Override
                    public void onResult(String result, String audioUrl, Object tag) {
                        Log.d("AudioRecord","onEvalSuccessEvent");
                        // Shows a fixed score of 50 on the recorder; result, audioUrl and tag are
                        // not read.
                        if(recordHelper.getRecorder() != null){
                            recordHelper.getRecorder().showScore(50);
                        }
                    }

                    @Override
                    public void onCancelled(int recordTime) {
                        showPressHint();
                        Log.d("AudioRecord","onCancelRecordEvent");
                    }

                    @Override
                    public void onNoResult(Object tag) {
                        Log.d("AudioRecord","onEvalInfoErrorEvent");
                    }

                    @Override
                    public void onRecordStart() {
                        Log.d("AudioRecord","onStartCallbackEvent");
                    }

                    @Override
                    public void onError(int errno) {
                        // The two listed codes show the record-error dialog without resetting the
                        // recorder, while every other code resets the recorder state. Both paths
                        // then restore the press hint.
                        switch (errno) {
                            case -1001:
                            case -1002:
                                DialogHelper.showRecordErrorDialog(ChineseTextDetialActivity.this, true);
                                break;
                            default:
                                recordHelper.getRecorder().resetState();
                                break;
                        }
                        showPressHint();
                        Log.d("AudioRecord","onSDKEvalErrorEvent");
                    }

                    @Override
                    public void onLongPress() {
                        // The hint changes before recording starts, so the release prompt is
                        // already shown when the recorder begins.
                        showReleaseHint();
                        recordHelper.getRecorder().startRecording("sdsadsadsadsadsadsadsadas","sdsadsadsadsadsadsadsadas",100,30000,"cn.pred.score");
                        Log.d("AudioRecord","onStartInvokeEvent");
                    }
                }
        );
    }

    /**
     * Each of the three hint setters does nothing when tipsText is null, for example when the
     * layout lacks tv_recite_tips.
     */
    private void showPressHint() {
        if (tipsText != null) {
            tipsText.setText("按住话筒, 开始录音");
        }
    }

    private void showReleaseHint() {
        if (tipsText != null) {
            tipsText.setText("松开话筒, 停止录音");
        }
    }

    private void showEvaluatingHint() {
        if (tipsText != null) {
            tipsText.setText("正在评测中...");
        }
    }

    /**
     * 打开课文详情页面
     */
    public static void start(Context context, boolean isRead) {
        Intent intent = new Intent(context, ChineseTextDetialActivity.class);
        intent.putExtra(EXTRA_IS_READ, isRead);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinesetextdetial_layout);

        isRead = getIntent().getBooleanExtra(EXTRA_IS_READ, false);

        // initView must run first, because initData writes to detailText and hands recordIcon to
        // the recorder.
        initView();
        initData();
    }

    @Override
    public void initView() {
        detailText = findViewById(R.id.tv_chinesetext_detial);
        lastSentenceText = findViewById(R.id.tv_last_sentence);
        nextSentenceText = findViewById(R.id.tv_next_sentence);
        tipsText = findViewById(R.id.tv_recite_tips);

        soundOvalLayout = findViewById(R.id.ll_sound_oval);
        recordIcon = findViewById(R.id.iv_record_sound);

        meSoundLayout = findViewById(R.id.ll_me_sound);

        // These four views share this activity's onClick.
        lastSentenceText.setOnClickListener(this);
        nextSentenceText.setOnClickListener(this);
        soundOvalLayout.setOnClickListener(this);
        meSoundLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (isRead) {
            setTitleText("课文朗读");
        } else {
            setTitleText("课文背诵");
        }

        detailText.setText("春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒,"+
                "春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒,"+
                "春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒,"+
                "春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒");
        setupRecorder();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class handles every click first, and then the tracking helper records it.
        super.onClick(v);
        switch (v.getId()){

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before initData has created the recorder are not passed on.
        if(recordHelper != null){
            recordHelper.getRecorder().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
