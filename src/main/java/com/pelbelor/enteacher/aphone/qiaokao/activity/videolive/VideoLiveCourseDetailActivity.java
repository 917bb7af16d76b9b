/*
 * Shows one live course's cover, title, time range and profile, fetched by its live id. onCreate
 * builds the views in code inside the base toolbar layout and then reads the id. On a missing or
 * non-positive id it finishes; otherwise it sends the request. onRequestCompleted fills the views
 * from the returned LiveCourseEntity.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 视频直播课程详情: the lesson's cover, title, time and profile, loaded by live id (request 563).
 */
public class VideoLiveCourseDetailActivity extends BaseToolBarActivity implements RequestCallback2 {
    private static final String LIVE_ID_KEY = "KEY_LIVE_ID";

    private long liveId;
    private SimpleDraweeView sdvCover;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvProfile;

    public static void start(Context context, long liveId) {
        Intent intent = new Intent(context, VideoLiveCourseDetailActivity.class);
        intent.putExtra(LIVE_ID_KEY, liveId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, used as the padding and as the unit for the cover height: at density
        // 2.0, pad is 32 px and the cover is 384 px, which is 192dp.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        sdvCover = new SimpleDraweeView(this);
        root.addView(sdvCover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 12));
        tvTitle = new TextView(this);
        tvTitle.setTextSize(18);
        root.addView(tvTitle);
        tvTime = new TextView(this);
        root.addView(tvTime);
        tvProfile = new TextView(this);
        root.addView(tvProfile);
        ((ViewGroup) findViewById(R.id.layout_center)).addView(root);
        initDefaultToolbar();
        setTitleText("直播详情");
        // -1 marks a missing extra, so the check below catches both an absent id and a
        // non-positive one.
        liveId = getIntent().getLongExtra(LIVE_ID_KEY, -1);
        if (liveId <= 0) {
            showToast("数据异常");
            finish();
            // Returning here keeps the request from being sent for a bad id.
            return;
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The progress dialog is hidden in both callbacks.
        showProgressDialog();
        sendRequest(RequestFactory.create(563, liveId), this);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A failed result or an empty payload only shows the message and leaves the views blank.
        if (!result.getR() || result.getT() == null) {
            showToast(result.getMsg());
            return;
        }
        LiveCourseEntity course = (LiveCourseEntity) result.getT();
        sdvCover.setImageURI(course.cover_img_url);
        tvTitle.setText(course.title);
        // Times are formatted in the device's default time zone; each seconds value is multiplied
        // by 1000 first, so 90 s becomes 90000 ms.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // start_time and end_time are in seconds
        tvTime.setText(format.format(new Date(course.start_time * 1000)) + " - "
                + format.format(new Date(course.end_time * 1000)));
        tvProfile.setText(course.profile);
    }
}
