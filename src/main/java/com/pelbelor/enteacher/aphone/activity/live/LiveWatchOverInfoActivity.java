/*
 * Shows the statistics of an ended live. onCreate binds the views, then initData sends request 567
 * for the live id from the intent, with this activity as the callback. On success the teacher
 * avatar, the viewer and praise counts and the live duration fill the views. The progress
 * indicator is hidden whether the request succeeds or fails. Back opens the live home page when
 * the screen was started from IM, and otherwise just closes.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.QkBaseActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveStatisticsEn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * description : 直播结束页面
 */
public class LiveWatchOverInfoActivity extends QkBaseActivity implements RequestCallback2 {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_visitor_count)
    TextView tvVisitorCount;
    @BindView(R.id.tv_praise_count)
    TextView tvPraiseCount;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;

    /**
     * Two formats, so durations under an hour leave out the hour field; showStatistics switches
     * both to UTC.
     */
    private SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss", Locale.UK);
    private SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.UK);
    private static final String EXTRA_LIVE_ID = "KEY_LIVE_ID";
    private static final String EXTRA_LIVE_FROM = "KEY_LIVE_FROM";
    private long liveId;
    private boolean isFromIM = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_livewatch_over_info);
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        Intent intent = getIntent();
        // A missing id reads as -1 and is still passed to the request factory.
        liveId = intent.getLongExtra(EXTRA_LIVE_ID, -1L);
        isFromIM = intent.getBooleanExtra(EXTRA_LIVE_FROM, false);
        showDefaultProgress();
        Request2 liveStatisticRequest = RequestFactory.createRequest(567, liveId);
        // The request is sent only when the factory returned one.
        if (liveStatisticRequest != null) {
            sendRequestWithListener(liveStatisticRequest, this);
        }
    }

    @OnClick(R.id.tv_btn_back_to_rest)
    public void onViewClicked() {
        onBackPressed();
    }


    private void showStatistics(LiveStatisticsEn data) {
        sdvAvatar.setImageURI(data.teacher_avatar_url);
        tvVisitorCount.setText(String.valueOf(data.total_viewer));
        tvPraiseCount.setText(String.valueOf(data.total_praise));
        String liveTimeStr;
        // Formatting in UTC makes the clock read as a pure duration in any device time zone:
        // 3725 s shows "01:02:05", 125 s shows "02:05".
        hourMinuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 3599 s is below the threshold and shows "59:59", while 3600 s shows "01:00:00". Seconds
        // are scaled by 1000 because Date takes milliseconds.
        if (data.live_time >= 3600) {
            liveTimeStr = hourMinuteSecondFormat.format(new Date(data.live_time * 1000L));
        } else {
            liveTimeStr = minuteSecondFormat.format(new Date(data.live_time * 1000L));
        }
        tvLiveTime.setText(liveTimeStr);
    }

    /**
     * Both extras use this class's private keys, which initData reads back.
     */
    public static void start(Context context, long liveId, boolean isFromIM) {
        Intent intent = new Intent(context, LiveWatchOverInfoActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        intent.putExtra(EXTRA_LIVE_FROM, isFromIM);
        context.startActivity(intent);
    }


    @Override
    public void onRequestFail(Request2 request, String msg) {
        hideProgress();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            // A false result leaves the views at their layout defaults.
            LiveStatisticsEn data = (LiveStatisticsEn) result.getT();
            showStatistics(data);
        }

        hideProgress();
    }

    @Override
    public void onBackPressed() {
        // From IM, the live home page is opened before this screen closes; in both branches the
        // activity finishes.
        if (isFromIM){
            LiveHomePageActivity.startLive(this);
            finish();
        }else {
            finish();
        }
    }
}
