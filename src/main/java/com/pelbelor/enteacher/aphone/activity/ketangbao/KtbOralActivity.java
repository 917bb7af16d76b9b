/*
 * Shows one text for the user to read aloud, records and scores it through OralEvalHelper, and
 * reports the outcome over EventBus. onCreate binds the views and registers for events. initView
 * then reads the text from the launching intent, and initData loads a score ratio from
 * preferences. Tapping the idle image starts an evaluation and swaps in the animated recording
 * image; tapping that image, the re-record label, or a socket-break event stops it. The shared
 * reRecording flag decides whether onResult posts the next result, and whether tvReRecord has a
 * click listener doubles as the "recording now" state.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ScoreRatioEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.ResponseOralListEntity;
import com.pelbelor.enteacher.aphone.eventbus.SocketBreakWhenOralEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventU;
import com.pelbelor.enteacher.aphone.eventbus.AudioResultEvent;
import com.pelbelor.enteacher.aphone.utils.OralEvalHelper;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;
import image.fresco.FrescoHelper;

/**
 * Screen for recording and scoring one text. A finished take is posted as AudioResultEvent, and
 * leaving the screen posts MarkerEventU.
 */
public class KtbOralActivity extends BaseToolBarActivity implements OralEvalHelper.OralEvalCallback {

    /**
     * Intent extra key written by start and read in initView; the value comes back through
     * getSerializableExtra as a ResponseOralListEntity.
     */
    public static String EXTRA_ORAL_ENTITY = "oral_entity";
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_recording)
    SimpleDraweeView ivRecording;
    @BindView(R.id.iv_normal)
    SimpleDraweeView ivNormal;
    @BindView(R.id.tv_bottom_hint)
    TextView tvBottomHint;
    @BindView(R.id.tv_top_hint)
    TextView tvTopHint;
    @BindView(R.id.tv_re_record)
    TextView tvReRecord;
    @BindView(R.id.tv_quite)
    TextView tvQuite;
    /**
     * Stays null when the intent lacks the extra; startEvaluation then shows a hint instead of
     * recording.
     */
    private ResponseOralListEntity oralEntity;
    /**
     * Instance returned by the latest startEvaluation; stopped on user request, and cancelled and
     * dropped in onDestroy.
     */
    private IOralEvalSDK evalSdk;
    /**
     * When true, onResult skips posting AudioResultEvent. The re-record label and a socket break
     * set it, and only a tap on the recording image clears it, so it stays true across later takes
     * until that tap.
     */
    private boolean reRecording = false;
    /**
     * Passed to OralEvalHelper.startEval; stays 1.0 unless initData finds an acceptable stored
     * value.
     */
    private float scoreRatio = 1.0f;


    @Override
    public void initData() {
        // A missing or empty preference keeps the default ratio of 1.0.
        String resultSp = PrefsUtils.getString(context, "KET_SCORE_RATIO", null);
        if (!TextUtils.isEmpty(resultSp)) {
            ScoreRatioEntity scoreEntity = JsonHp.getGson().fromJson(resultSp, ScoreRatioEntity.class);
            if (scoreEntity != null) {
                // The stored value is a percentage. A min_value of 85 gives 0.85, which passes the
                // range check below; 200 gives 2.0, which is rejected and leaves 1.0.
                float ScoreRatio = scoreEntity.min_value / 100.0f;
                DebugLog.e("测评系数结果：" + ScoreRatio);
                if (ScoreRatio >= 0.6f && ScoreRatio <= 1.9f) {
                    this.scoreRatio = ScoreRatio;
                }
            }
        }
    }

    @Override
    public void initView() {
        setTitleText("口语测评");
        setBackIconClose();
        // Closing through the toolbar takes the same exit path as the back key and the quit label,
        // so MarkerEventU is posted before finishing.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithStopEvent();
            }
        });

        resetRecordUi();
        ivNormal.setImageResource(R.drawable.oral_record_normal);
        // Starts the animation once Fresco has set the final recording image; nothing else here
        // starts it.
        BaseControllerListener controllerListener =
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, final ImageInfo imageInfo, final Animatable animatable) {
                        if (animatable != null) {
                            animatable.start();
                        }
                    }
                };
        AbstractDraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(FrescoHelper.resourceUri(R.drawable.oral_record_ing))
                        .setControllerListener(controllerListener)
                        .build();
        ivRecording.setController(controller);

        // Re-record starts disabled. Whether it has a listener is later read by
        // onSocketBreakWhenOralEvent as the recording flag.
        tvReRecord.setTextColor(ContextCompat.getColor(this, R.color.bg_gray_e0e0e0));
        tvReRecord.setOnClickListener(null);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_ORAL_ENTITY)) {
            oralEntity = (ResponseOralListEntity) getIntent().getSerializableExtra(EXTRA_ORAL_ENTITY);
            if (oralEntity != null && !TextUtils.isEmpty(oralEntity.text)) {
                tvContent.setText(oralEntity.text);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which touches the bound views.
        setContentView(R.layout.activity_oral_detail);
        ButterKnife.bind(this);
        // Lets onSocketBreakWhenOralEvent receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        DebugLog.e("执行onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels an evaluation still held and drops the reference; the Fresco controller is then
        // detached from the recording view.
        if (evalSdk != null) {
            evalSdk.cancel();
            evalSdk = null;
        }
        if (ivRecording != null) {
            ivRecording.setController(null);
        }
    }

    /**
     * Progress and volume are only logged; no level is shown on screen.
     */
    @Override
    public void onProgress(IOralEvalSDK iOralEvalSDK, int i) {
        DebugLog.e("执行OralEvalOnStart");
    }

    @Override
    public void onVolume(IOralEvalSDK iOralEvalSDK, int volume) {
        DebugLog.e("执行OralEvalOnVolume");
    }

    @Override
    public void onResult(String xml, String audioPath, IOralEvalSDK.EndReason endReason, Object tag) {
        DebugLog.e("执行onEvaluationBack:" + xml + "," + audioPath);
        // The UI returns to idle first. The take is posted only when reRecording is false, for
        // example after a tap on the recording image.
        resetRecordUi();
        if (!reRecording) {
            EventBus.getDefault().post(new AudioResultEvent(xml, audioPath));
        }
    }

    @Override
    public void onError(IOralEvalSDK iOralEvalSDK, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError, Object tag) {
        DebugLog.e("执行OralEvalOnError");
        // The failure hint goes through showHint, and therefore App.runOnMainThread, before the UI
        // returns to idle.
        showHint("测评失败，请重试");
        resetRecordUi();
    }

    @Override
    public void onCancel() {
        DebugLog.e("执行onCancel");
        resetRecordUi();
    }

    @Override
    public void onStopRecord() {
        DebugLog.e("执行OnStopRecord");
        resetRecordUi();
    }

    @Override
    public void onEnd(IOralEvalSDK.EndReason endReason, Object tag) {
        DebugLog.e("执行onEvaluationError");
        // No end reason is checked: onEnd always shows the failure hint and resets the UI.
        showHint("测评失败，请重试");
        resetRecordUi();
    }

    @Override
    public void onBackPressed() {
        exitWithStopEvent();
    }

    /**
     * 发送eventbus通知
     */
    private void exitWithStopEvent() {
        // This is the only place in this class that posts MarkerEventU, and it happens before
        // finish().
        EventBus.getDefault().post(new MarkerEventU());
        finish();
    }

    private void showHint(final String hint) {
        // Wrapped in App.runOnMainThread, which lets SDK callbacks such as onError and onEnd call
        // it.
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(hint);
            }
        });
    }

    /**
     * 启动口语测评 页面
     *
     * @param mContext
     * @param oralEntity
     */
    public static void start(Context mContext, ResponseOralListEntity oralEntity) {
        Intent intent = new Intent(mContext, KtbOralActivity.class);
        // If oralEntity is null, the extra is still present; initView then leaves oralEntity null
        // and startEvaluation reports the missing text.
        intent.putExtra(EXTRA_ORAL_ENTITY, oralEntity);
        mContext.startActivity(intent);
    }

    @OnClick({R.id.iv_normal, R.id.iv_recording, R.id.tv_quite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_normal:
                startEvaluation();
                break;
            case R.id.iv_recording:
                // Clearing the flag here means a take the user stops is posted from onResult.
                reRecording = false;
                stopEvaluation();
                break;
            case R.id.tv_quite:
                exitWithStopEvent();
                break;
        }
    }

    private void startEvaluation() {
        setRecordingUi();
        if (oralEntity == null || TextUtils.isEmpty(oralEntity.text)) {
            // A missing or empty text only produces a hint; no SDK instance is created.
            showHint("未获取到评测文本，请重新进入该页面");
        } else {
            OralEvalHelper.OralEvalConfig config = new OralEvalHelper.OralEvalConfig();
            // Auto-stop is turned off, so takes here are ended through stopEvaluation.
            config.setAutoStop(false);
            // Any character from U+4E00 to U+9FA5 selects the Chinese mode: "hello 你好" gives
            // OnlineCH, "hello" gives OnlineUS.
            if (containsChinese(oralEntity.text)) {
                config.setEvalMode(OralEvalEnum.OnlineCH);
            } else {
                config.setEvalMode(OralEvalEnum.OnlineUS);
            }
            evalSdk = OralEvalHelper.startEval(oralEntity.text, scoreRatio, config, this);
        }
    }

    private void stopEvaluation() {
        // The UI goes idle before stop(). Any result later delivered to onResult is filtered by
        // reRecording.
        resetRecordUi();
        if (evalSdk != null) {
            evalSdk.stop();
        }
    }

    private void resetRecordUi() {
        // Idle state: re-record is disabled and greyed, the recording image is hidden, the static
        // image is shown and the bottom hint is hidden.
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tvReRecord.setOnClickListener(null);
                tvReRecord.setTextColor(ContextCompat.getColor(KtbOralActivity.this, R.color.bg_gray_e0e0e0));
                ivRecording.setVisibility(View.GONE);
                ivNormal.setVisibility(View.VISIBLE);
                tvTopHint.setText(getString(R.string.oral_start_record));
                tvBottomHint.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setRecordingUi() {
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Attaching this listener both enables re-record and marks the recording state
                // read in onSocketBreakWhenOralEvent; taps land in onClick below.
                tvReRecord.setOnClickListener(KtbOralActivity.this);
                tvReRecord.setTextColor(ContextCompat.getColor(KtbOralActivity.this, R.color.text_gray_666666));
                ivRecording.setVisibility(View.VISIBLE);
                ivNormal.setVisibility(View.GONE);
                tvTopHint.setText(getString(R.string.oral_stop_record));
                tvBottomHint.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean containsChinese(String str) {
        // find stops at the first match, and an empty string gives false; callers pass only
        // non-empty text.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 当断连时，如果正在录音则停止录音
     *
     * @param event
     */
    @Subscribe
    public void onSocketBreakWhenOralEvent(SocketBreakWhenOralEvent event) {
        if (event != null) {
            // A recording is stopped only if one is running; the toast is shown either way.
            if (tvReRecord.hasOnClickListeners()) {
                reRecording = true;//接下来停止录音事件结果不接收，因为网络已经断开，结果接收了也是白搭
                stopEvaluation();
            }
            showToast(getString(R.string.ktb_is_break));
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; only the re-record label gets extra handling here.
        super.onClick(v);
        if (v.getId() == R.id.tv_re_record) {
            // The flag is set before stopping so the abandoned take is not posted; the user starts
            // again from the idle image.
            reRecording = true;
            stopEvaluation();
        }
    }
}
