/*
 * Loads one live by id, shows it, and runs the actions offered for it. Every request reports back
 * to this activity's onSuccess: the load (563), cancel, room entry (564) and replay (705).
 * onSuccess picks its branch by the type of the returned data, not by the request. The loaded
 * LiveCourseEntity is kept in liveInfo. Clicks are ignored until it is set, and the room answer
 * reads it. Its live_status decides which buttons and cards showLiveInfo shows.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveJoinUserEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.WatermarkInfo;
import com.pelbelor.enteacher.aphone.request.api.CancelVoiceLiveRequest;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Details of one live (563): title, time and settings; the bottom buttons cancel a live that has
 * not started or enter its room, an ended live's replay is offered for caching, and the sign-in
 * and joined-user lists open from here.
 */
public class LiveDetialActivity extends BaseActivity implements RequestCallback2 {

    private static final String EXTRA_LIVE_ID = "KEY_FIRST";
    // live_status as LiveListAdapter shows it: 1 living, 2 about to start, 3 ended, 4 cancelled.
    private static final int LIVE_SOON = 2;
    static final int LIVE_ENDED = 3;

    TextView tvLivedetialTitle;
    TextView tvLivedetialType;
    TextView tvLivedetialWay;
    TextView tvLivedetialJoinuser;
    TextView tvLivedetialReplay;
    TextView tvLivedetialAddgroup;
    TextView tvLivedetialSign;
    ImageView imgLivedetialStatus;
    TextView tvLivedetialLivetime;
    TextView tvLivedetialDes;
    TextView tvLivedetialDesdetial;
    TextView tvCanclelive;
    TextView tvGotolive;
    TextView tvLivedetialToreplay;
    TextView tvLivedetialPlaytime;
    BaseCardView basecardviewPlaytime;
    TextView tvLivedetialPlaydata;
    TextView tvLivedetialTosign;
    BaseCardView basecardviewPlaydata;
    BaseCardView basecardviewDes;
    BaseCardView basecardviewDesdetial;
    LinearLayout llLivedetialBottom;

    long liveId;
    LiveCourseEntity liveInfo;

    public static void start(Context context, long liveId) {
        Intent intent = new Intent(context, LiveDetialActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livedetial_layout);
        ButterKnife.bind(this);
        // A missing extra gives id 0, which is still requested.
        liveId = getIntent().getLongExtra(EXTRA_LIVE_ID, 0L);
        showProgressDialog();
        sendRequest(RequestFactory.create(563, liveId), this);
    }

    /**
     * Reads liveInfo without a null check, so it may run only after the load answer has set it.
     */
    private void showLiveInfo() {
        tvLivedetialTitle.setText(liveInfo.title);
        tvLivedetialType.setText("视频直播");
        tvLivedetialWay.setText(liveInfo.template == 2 ? "横屏" : "竖屏");
        tvLivedetialReplay.setText(liveInfo.if_replay_video == 1 ? "可回放" : "不可回放");
        tvLivedetialAddgroup.setText(liveInfo.if_chat_group == 1 ? "自动加群" : "不加群");
        tvLivedetialSign.setText(liveInfo.if_sign == 1 ? "需要签到" : "无需签到");
        // start_time is treated as seconds and scaled to milliseconds for Date: 1700000000 becomes
        // 1700000000000.
        tvLivedetialLivetime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(liveInfo.start_time * 1000L)));
        tvLivedetialDes.setText(liveInfo.profile);
        tvLivedetialDesdetial.setText(liveInfo.detail);
        // An ended live hides the bottom action bar and shows the play time and viewer cards. The
        // replay button also needs if_replay_video 1. Cancel is offered only while the live is
        // about to start.
        boolean ended = liveInfo.live_status == LIVE_ENDED;
        llLivedetialBottom.setVisibility(ended ? View.GONE : View.VISIBLE);
        tvCanclelive.setVisibility(liveInfo.live_status == LIVE_SOON ? View.VISIBLE : View.GONE);
        tvLivedetialToreplay.setVisibility(ended && liveInfo.if_replay_video == 1 ? View.VISIBLE : View.GONE);
        basecardviewPlaytime.setVisibility(ended ? View.VISIBLE : View.GONE);
        basecardviewPlaydata.setVisibility(ended ? View.VISIBLE : View.GONE);
        // Integer division drops the remainder: a live_time of 150 shows 2分钟.
        tvLivedetialPlaytime.setText(liveInfo.live_time / 60 + "分钟");
        tvLivedetialPlaydata.setText(liveInfo.total_viewer + "人观看");
        StringBuilder joined = new StringBuilder();
        if (liveInfo.join_persoin_list != null) {
            for (LiveJoinUserEntity user : liveInfo.join_persoin_list) {
                // Puts 、 only between names, so A, B and C give A、B、C. A null list leaves the text
                // empty.
                joined.append(joined.length() > 0 ? "、" : "").append(user.getName());
            }
        }
        tvLivedetialJoinuser.setText(joined);
    }

    public void onViewClicked(View view) {
        // Until the details arrive liveInfo is null, so every button does nothing.
        if (liveInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_canclelive:
                showProgressDialog();
                sendRequest(new CancelVoiceLiveRequest().createRequest(liveId), this);
                break;
            case R.id.tv_gotolive:
                showProgressDialog();
                sendRequest(RequestFactory.create(564, liveId), this);
                break;
            case R.id.tv_livedetial_toreplay:
                showProgressDialog();
                sendRequest(RequestFactory.create(705, liveId), this);
                break;
            case R.id.tv_livedetial_tosign:
                // The sign list takes int ids, so liveId and live_no are cast down.
                SignListActivity.start(this, (int) liveId, liveInfo.live_status, (int) liveInfo.live_no);
                break;
            case R.id.ll_live_joinuser:
                LiveJoinUserActivity.start(this, liveId, liveInfo.live_status, (int) liveInfo.live_no, liveInfo.join_persoin_list);
                break;
            default:
        }
    }

    void enterVoiceRoom(VoiceLiveRoomEntity liveRoomEntity) {
        // Hands both the room answer and the loaded details to JoinLiveRequest.
        JoinLiveRequest.create(this, liveId, false).joinLiveRoom(liveRoomEntity, liveInfo);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        // Progress is hidden for every answer first. A refusal from any of the requests ends here
        // with the server's message.
        if (!result.getR()) {
            showToast(result.getMsg());
            return;
        }
        Object data = result.getT();
        if (data instanceof LiveCourseEntity) {
            liveInfo = (LiveCourseEntity) data;
            showLiveInfo();
        } else if (data instanceof VoiceLiveRoomEntity) {
            VoiceLiveRoomEntity room = (VoiceLiveRoomEntity) data;
            // For an ended live the room is entered whatever its status. Otherwise a room that has
            // not started asks first, and the dialog's callback is given the room to enter.
            if (room.live_status == VoiceLiveRoomEntity.STATUS_STARED || liveInfo.live_status == LIVE_ENDED) {
                enterVoiceRoom(room);
            } else {
                ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("直播尚未开始，是否进入直播间等待？", "取消", "进入");
                dialog.setCallBack(new RoomEnterAction(this, dialog, room));
                dialog.show(this);
            }
        } else if (data instanceof WatermarkInfo) {
            WatermarkInfo info = (WatermarkInfo) data;
            // formatFileSize turns the byte count into a short text with a unit. The same text
            // goes into both the dialog and its callback.
            String size = Formatter.formatFileSize(this, info.water_mark_video_size);
            ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("回放视频" + size + "，确定缓存吗？", "取消", "缓存");
            dialog.setCallBack(new CacheConfirmAction(this, dialog, info, size));
            dialog.show(this);
        } else {
            // Any other payload, null included, is treated as the cancel answer: the screen
            // reports the live cancelled and closes.
            showToast("直播已取消");
            finish();
        }
    }

    @Override
    public void onFailure(Request2 request, String errMsg) {
        // A failed request hides the progress dialog, shows the error and leaves the screen as it
        // was.
        hideProgressAndShowToast(errMsg);
    }
}
