/*
 * Shows the statistics for one finished live session. `initData` reads the live id and teach flag
 * from the intent and requests the numbers, and the success callback fills the avatar, viewer,
 * new-fan, praise and duration views. The teach flag is set only through `startForTeach`. It also
 * posts a `MarkerEventK` on open and picks which detail screen opens before this one closes. The
 * layout's back-to-rest button and the system back key take the same path.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.live.LiveDetialActivity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventK;
import com.pelbelor.enteacher.aphone.qiaokao.activity.QkBaseActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveCourseDetailActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveStatisticsEn;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class LiveOverInfoActivity extends QkBaseActivity implements RequestCallback2 {
    /**
     * Extra keys shared by the two start methods and `initData`.
     */
    private static final String EXTRA_LIVE_ID_KEY = "KEY_LIVE_ID";
    private static final String EXTRA_LIVE_TEACH_KEY = "KEY_LIVE_TEACH";


    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_new_fans_count)
    TextView tvNewFansCount;
    @BindView(R.id.tv_visitor_count)
    TextView tvVisitorCount;
    @BindView(R.id.tv_praise_count)
    TextView tvPraiseCount;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;

    /**
     * -1 when the extra is missing.
     */
    private long liveId;
    /**
     * 1 selects the teaching flow; `start` leaves it at its default of 0.
     */
    private int liveTeach;

    /**
     * Called from `onCreate` after binding.
     */
    private void initData() {
        Intent intent = getIntent();
        liveId = intent.getLongExtra(EXTRA_LIVE_ID_KEY, -1);
        liveTeach = intent.getIntExtra(EXTRA_LIVE_TEACH_KEY, 0);
        if (liveTeach == 1) {
            EventBus.getDefault().post(new MarkerEventK());
        }

        showDefaultProgress();
        Request2 request = RequestFactory.createRequest(567, liveId);
        // A null request from the factory is not sent.
        if (request != null) {
            sendRequestWithListener(request, this);
        }
    }

    private void showStatistics(LiveStatisticsEn data) {
        // The avatar comes from the current user, not from the response.
        sdvAvatar.setImageURI(App.getCurrentUser().avatar_url);
        tvVisitorCount.setText(String.valueOf(data.total_viewer));
        tvNewFansCount.setText(String.valueOf(data.total_new_fans));
        tvPraiseCount.setText(String.valueOf(data.total_praise));

        // live_time is handled in seconds and split into hours, minutes and seconds, so 3725
        // shows 01:02:05 and 125 shows 02:05; Locale.UK keeps the digits fixed.
        long liveTime = data.live_time;
        String time;
        // The boundary value 3600 already takes the three-part form, giving 01:00:00, while 3599
        // gives 59:59.
        if (liveTime >= 60 * 60) {
            // 大于一个小时
            time = String.format(Locale.UK, "%02d:%02d:%02d", liveTime / 3600, liveTime % 3600 / 60, liveTime % 60);
        } else {
            time = String.format(Locale.UK, "%02d:%02d", liveTime / 60, liveTime % 60);
        }
        tvLiveTime.setText(time);
    }

    public static void start(Context context, long liveId) {
        Intent intent = new Intent(context, LiveOverInfoActivity.class);
        intent.putExtra(EXTRA_LIVE_ID_KEY, liveId);
        context.startActivity(intent);
    }

    public static void startForTeach(Context context, long liveId, int iftea) {
        Intent intent = new Intent(context, LiveOverInfoActivity.class);
        intent.putExtra(EXTRA_LIVE_ID_KEY, liveId);
        intent.putExtra(EXTRA_LIVE_TEACH_KEY, iftea);
        context.startActivity(intent);
    }

    /**
     * A failure only shows a toast and leaves the screen open with unfilled views.
     */
    @Override
    public void onRequestFailed(Request2 request, String failMsg) {
        ToastUtils.showTextToast(failMsg);
        hideProgress();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // An unsuccessful result shows the server's message; progress is hidden either way.
        if (result.getR()) {
            LiveStatisticsEn data = (LiveStatisticsEn) result.getT();
            showStatistics(data);
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
        hideProgress();
    }

    /**
     * Opens the detail screen for the same live id before the default back handling closes this
     * one: `LiveDetialActivity` when the flag is 1, `VideoLiveCourseDetailActivity` otherwise.
     */
    @Override
    public void onBackPressed() {
        if(liveTeach == 1) {
            LiveDetialActivity.start(this, liveId);
        }else {
            VideoLiveCourseDetailActivity.start(this, liveId);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is applied before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qk_activity_live_over_info);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * Delegates to `onBackPressed`, so the button and the back key both open the detail screen.
     */
    @OnClick(R.id.tv_btn_back_to_rest)
    public void onViewClicked() {
        onBackPressed();
    }
}
