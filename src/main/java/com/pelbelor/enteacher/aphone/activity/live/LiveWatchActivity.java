/*
 * Runs the screen for watching one live lesson. It reads a LiveSkipEntity from the launch intent
 * or saved state, sets up the LiveController overlay and requests the room info. When room data
 * arrives it loads the sign-in state, resumes playback and fills the overlay. Teacher enter, leave
 * and push callbacks from the superclass start the player or hide the video. Controller taps lead
 * to praise, follow, comment input, the fans list, mute and leave. Comment text comes back through
 * EventBus as a ContentEvent, and follow changes come as a TeacherStatusEvent. Leaving by the
 * close button or the back key always goes through a confirm dialog that exits the live and stops
 * playback.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloud.cloudplayer.videoview.BDCloudVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.base.BaseBottomDialogFragment;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.dialog.live.CommentInputDialog;
import com.pelbelor.enteacher.aphone.entity.live.CommentTem;
import com.pelbelor.enteacher.aphone.entity.live.LiveSkipEntity;
import com.pelbelor.enteacher.aphone.eventbus.ContentEvent;
import com.pelbelor.enteacher.aphone.eventbus.TeacherStatusEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventW;
import com.pelbelor.enteacher.aphone.live.dialog.LiveFansListDialog;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.live.ui.view.BaseImageViewFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.PrefsUtils;

/**
 * 直播看课
 */

public class LiveWatchActivity extends BaseVideoLiveActivity {

    public static final String BUNDLE_FIRST_KEY = "BUNDLE_KEY_FIRST";
    /**
     * Key under which onSaveInstanceState stores the entity and restoreLiveSkipEntity reads it;
     * start uses KEY_FIRST instead.
     */
    public static final String EXTRA_LIVE_SKIP = "KEY_LIVE_SKIP";
    /**
     * Contexts that are not a BaseActivity, such as the application, get FLAG_ACTIVITY_NEW_TASK,
     * which Android needs to launch an activity from outside an activity task. The entity travels
     * under KEY_FIRST and the boolean under KEY_SECOND, the keys that parseLiveSkipEntity and
     * onCreate read back.
     */
    public static void start(Context context, LiveSkipEntity liveSkipEntity, boolean isNeedGoLiveHomePage) {
        Intent intent = new Intent(context, LiveWatchActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", liveSkipEntity);
        intent.putExtra("KEY_SECOND", isNeedGoLiveHomePage);
        context.startActivity(intent);
    }

    private ViewStub guideViewStub;
    private View guideView;
    private RelativeLayout signLayout;
    /**
     * Set in onCreate from the KEY_SECOND extra, that is the isNeedGoLiveHomePage argument of
     * start; false when the extra is absent.
     */
    private boolean isTeacherFollowed;

    /**
     * Reads the entity under KEY_FIRST from the saved state if there is one, else from the intent
     * extras. With neither, it installs an empty LiveSkipEntity so liveSkipInfo is not null, shows
     * the invalid-address toast and finishes; finish only schedules the close, so onCreate still
     * runs to its end.
     */
    private void parseLiveSkipEntity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            liveSkipInfo = savedInstanceState.getParcelable("KEY_FIRST");
        } else {
            liveSkipInfo = new LiveSkipEntity();
            showToast("直播地址无效，请等会儿再来");
            finish();
        }
    }

    /**
     * Asks request 701 for this user's sign-in status for the live and shapes the sign button from
     * it: 2 shows it, 1 shows it already marked as signed and hides it a second later, and any
     * other value hides it. A failed request or a false result leaves the button as the layout set
     * it. Each room-data load runs this again and replaces the click listener with one that calls
     * signIn.
     */
    private void initSignState() {
        sendRequest(RequestFactory.createRequest(701, liveSkipInfo.live_id, App.getCurrentUser().business_id, 0, 20, liveSkipInfo.subject_id), new RequestCallback2() {
            @Override
            public void onRequestFail(Request2 request, String msg) {
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    // The status arrives as a Double; the comparisons below unbox it, so 2.0 takes
                    // the 2d branch.
                    Double status = (Double) result.getT();
                    if (status == 2d) {// 未签到
                        signLayout.setVisibility(View.VISIBLE);
                    } else if (status == 1d) {// 已签到,延迟一秒钟隐藏
                        signLayout.setVisibility(View.VISIBLE);
                        signLayout.setEnabled(false);
                        TextView tvLiveSign = signLayout.findViewById(R.id.tv_live_sign);
                        tvLiveSign.setText("已签到");
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_live_sign_yes);
                        // setCompoundDrawables draws nothing without bounds, so the icon gets its
                        // own minimum size as bounds.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvLiveSign.setCompoundDrawables(drawable, null, null, null);
                        signLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                signLayout.setVisibility(View.GONE);
                            }
                        }, 1000);
                    } else {// 不需要签到
                        signLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                signIn();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The close button and the back key both end up here, so leaving always asks first. On confirm
     * it exits the live, stops playback only if the player is running, then finishes.
     */
    private void showLeaveConfirmDialog() {
        final QuJiaoCommonDialog quJiaoCommonDialog = QuJiaoCommonDialog.newCustomInstance("确定", "您确定要暂时离开吗？离开后可重新进入直播教室。");
        quJiaoCommonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                exitLive();
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }

                finish();
            }
        });
        quJiaoCommonDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The listeners and the avatar loader are installed before the room info is requested, so the
     * controller is ready when the data comes back.
     */
    private void setupLiveController() {
        configureController();
        requestLiveInfo();
    }

    private void configureController() {
        liveController.showQuestionMode();
        // Avatars in the controller are drawn as circles and loaded with Glide, with default_user
        // shown while loading and on error.
        liveController.setImageLoader(new BaseImageViewFactory() {
            @Override
            public ImageView create(Context context) {
                return new CircleImageView(context);
            }

            @Override
            public void bind(Context context, String url, ImageView imageView) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.default_user).error(R.drawable.default_user);
                Glide.with(LiveWatchActivity.this).load(url).apply(requestOptions).into(imageView);
            }
        });
        liveController.setOnItemClickListener(new LiveController.EmptyControlListener() {

            // Opens the bottom sheet of fans for this live and subject, closable by tapping
            // outside and with the background dimmed by half. The online-count tap and the fans
            // tap both use it.
            private void showFansDialog() {
                LiveSkipEntity liveSkipEntity = LiveWatchActivity.this.liveSkipInfo;
                BaseBottomDialogFragment messageConfirmDialog = LiveFansListDialog.newInstance(liveSkipEntity.live_id, liveSkipEntity.subject_id);
                messageConfirmDialog.setOutCancel(true).setShowBottom(true).setDimAmount(0.5f);
                messageConfirmDialog.showDialog(getSupportFragmentManager());
            }

            @Override
            public void onOnlineNumbersClicked() {
                showFansDialog();
            }

            @Override
            public void onStarClicked() {
                togglePraise();
            }

            @Override
            public void onFollowClicked() {
                toggleFollow();
            }

            @Override
            public void onLeaveMessageClicked() {
                // lastWarnTime is in seconds, like the current time divided by 1000. The input
                // opens only when more than 10 seconds have passed. With lastWarnTime 1000, a tap
                // at 1011 opens the dialog, while a tap at 1010 shows the sensitive-content tip.
                if ((System.currentTimeMillis() / 1000L) - BaseIMLiveActivity.lastWarnTime > 10) {
                    CommentTem data = new CommentTem();
                    data.type = CommentTem.TYPE_LIVE;
                    data.maxTextLength = 50;
                    data.hint = "说点什么...";
                    // Comments are capped at 50 characters; page code 1 reaches the dialog under
                    // KEY_SECOND.
                    showCommentInputDialog(data, 1);
                } else {
                    LiveWatchActivity.this.showToast(getResources().getString(R.string.sensertive_tips));
                }
            }

            @Override
            public void onVoiceClicked() {
                super.onVoiceClicked();
                // Flips forbidden_audio between 0 (sound on) and 1 (muted) and mirrors the value
                // in the controller icon and in isFirstShow.
                liveRoomInfo.forbidden_audio = 0 == liveRoomInfo.forbidden_audio ? 1 : 0;
                liveController.setVoiceEnabled(liveRoomInfo.forbidden_audio == 0);
                isFirstShow = liveRoomInfo.forbidden_audio == 0;
                if (liveRoomInfo.forbidden_audio == 0) { // 0-开通, 1-关闭
                    // Muting works through the player volume; the current media player can be
                    // null, hence the checks before each setVolume.
                    if (videoView.getCurrentMediaPlayer() != null)
                        videoView.getCurrentMediaPlayer().setVolume(1.0f, 1.0f);
                } else {
                    if (videoView.getCurrentMediaPlayer() != null)
                        videoView.getCurrentMediaPlayer().setVolume(0.0f, 0.0f);
                }
            }

            @Override
            public void onCloseClicked() {
                showLeaveConfirmDialog();
            }

            @Override
            public void onTeacherInfoClicked() {
                // Guarded against room info that is not there yet; the teacher uid is narrowed
                // from long to int for onTeacherUpdate.
                if (liveRoomInfo != null)
                    onTeacherUpdate((int) liveRoomInfo.teacher_uid);
            }

            @Override
            public void onShareClicked() {
                exitLive();
            }

            @Override
            public void onAnswerSubmitted(long questionId, String answer) {
                // The answer goes out with the live id from the room info and the signed-in user's
                // id.
                submitAnswer(liveRoomInfo.liveId, questionId, answer, OauthApplicationLike.getUserId());
            }

            @Override
            public void onFansClicked() {
                showFansDialog();
            }
        });
    }

    /*-------------- Video --------------*/

    @Override
    protected void onStreamUnavailable() {
        // Clears the loading dialog so the user is not left waiting once the stream is reported
        // unusable.
        hideProgressDialog();
        showToast("直播地址无效，请等会儿再来");
    }

    @Override
    protected void onPlayerPrepared() {
        // The player becomes visible only once it is prepared, and only then is the loading dialog
        // dropped.
        showPlayer();
        hideProgressDialog();
    }

    /*-------------- Audio --------------*/

    @Override
    protected String getRoomName() {
        // The room name is the live id as a string; live 1024 gives "1024".
        return String.valueOf(liveSkipInfo.live_id);
    }

    @Override
    protected String getUserName() {
        return App.getCurrentUser().real_name;
    }

    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        // INVISIBLE hides the video but keeps its space in the layout; onVideoOpened sets VISIBLE
        // again.
        videoView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onVideoOpened() {
        super.onVideoOpened();
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showError(String error) {
        showToast(error);
        // After an error the controller stops taking interactions, and the loading dialog is
        // cleared.
        liveController.disableInteraction();
        hideProgressDialog();
    }

    @Override
    protected void onRoomDataLoaded() {
        // Runs when room info is available. The sign-in state and playback come first, then the
        // controller is filled from liveRoomInfo and the welcome is shown. Last, the loading
        // dialog opened in onCreate is closed.
        initSignState();
        resumePlayback();
        applyLiveInfo(liveRoomInfo);
        showWelcome();
        hideProgressDialog();

        reportLiveFinished();
    }

    @Override
    protected void onShareListLoaded(List<SocializeShareEntity> entities) {
        // The share uses the title from the skip entity and the teacher name from the room info.
        shareLive(entities, this, liveSkipInfo.live_id, liveSkipInfo.title, liveRoomInfo.teacher_name);
    }

    /** The live list (LiveListFragment) shares a live of its own the same way. */
    public static void shareLive(List<SocializeShareEntity> entities, BaseActivity activity, long liveId, String title, String teacherName) {
        // An empty list leaves nothing to share; only the first entity is ever used.
        if (entities.size() == 0) {
            activity.showToast("分享内容获取失败，请稍候再试!");
            return;
        }
        final SocializeShareEntity entity = entities.get(0);
        try {
            // Fills the {p1} placeholder with the teacher name. Any exception, such as from a null
            // title or name, is swallowed, and the title stays as it was.
            entity.title = entity.title.replace("{p1}", teacherName);
        } catch (Exception e) {
        }
        // Picks the separator for the extra query. A URL that already has a query, like a?x=1,
        // gets &, so it becomes a?x=1&business_id=...; otherwise ? starts the query.
        if (entity.share_url.contains("?")) {
            entity.share_url = entity.share_url.concat("&");
        } else {
            entity.share_url = entity.share_url.concat("?");
        }
        // Title and teacher name are encoded with the one-argument URLEncoder.encode, which uses
        // the platform default charset. The entity is changed in place, so the entity handed to
        // the share board carries the extended URL.
        entity.share_url = entity.share_url.concat(String.format(Locale.CHINA,
                "business_id=%s&live_number=%s&live_name=%s&teacher_name=%s",
                App.getCurrentUser().business_id, liveId, URLEncoder.encode(title),
                URLEncoder.encode(teacherName)
        ));
        if (entities.size() > 0)
            ShareHelper.openEntityBoardWithListener(entities.get(0), activity, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
        else
            activity.showToast("分享内容获取失败，请稍候再试!");
    }

    @Override
    protected void onTeacherEnter() {
        super.onTeacherEnter();
        // Playback starts as soon as the teacher enters, after the superclass handling.
        startPlayer();
    }

    @Override
    protected void onTeacherLeave() {
        super.onTeacherLeave();
        // Hides the video and puts the controller in its waiting-for-teacher state;
        // onTeacherPushing reuses this for every stream value other than 1.
        videoView.setVisibility(View.INVISIBLE);
        liveController.showWaitingTeacher();
    }

    @Override
    protected void onTeacherPushing(int stream) {
        super.onTeacherPushing(stream);

        // With stream 1 the player starts only if it is not already playing, so repeated callbacks
        // do not restart it. Any other value, such as 0, is handled as the teacher leaving.
        if (stream == 1) {
            if (!videoView.isPlaying()) {
                startPlayer();
            }
        } else {
            onTeacherLeave();
        }
    }

    @Override
    protected boolean checkLiveStatus() {
        // Returns true unconditionally, whatever the live's state.
        return true;
    }

    @SensorsDataInstrumented
    private void onGuideClicked(View view) {
        // Writing false under firstLiveKey makes isGuideNeeded return false from then on, so the
        // guide shows only until its first tap.
        PrefsUtils.putBoolean(getApplicationContext(), BaseIMLiveActivity.firstLiveKey, false);
        guideView.setVisibility(View.GONE);
        liveController.hideBusPanelIfShown();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean isGuideNeeded() {
        // Defaults to true, so a user who has never dismissed the guide sees it.
        return PrefsUtils.getBoolean(getApplicationContext(), BaseIMLiveActivity.firstLiveKey, true);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the leave dialog.
        showLeaveConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and keep-screen-on are set before the layout, so the live fills the display
        // and the screen does not sleep while watching.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        // parse must run before restore. After recreation, restore overwrites liveSkipInfo with
        // the copy saved under EXTRA_LIVE_SKIP. On a fresh start it leaves the intent value alone.
        parseLiveSkipEntity(savedInstanceState);
        restoreLiveSkipEntity(savedInstanceState);
        isTeacherFollowed = getIntent().getBooleanExtra("KEY_SECOND", false);
        // Template 2 switches to landscape and allows six avatars; the orientation is requested
        // before setContentView.
        if (liveSkipInfo != null && liveSkipInfo.template == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            maxAvatarCount = 6;
        }
        setContentView(R.layout.home_live_bd_activity);
        guideViewStub = (ViewStub) findViewById(R.id.view_stub);
        liveController = (LiveController) findViewById(R.id.ll_live_controller);
        videoView = (BDCloudVideoView) findViewById(R.id.bd_cloud_video_view);
        signLayout = (RelativeLayout) findViewById(R.id.rl_live_sign);

        // guideView stays null unless the stub is inflated here; onGuideClicked is reachable only
        // through the listener set during that inflation.
        if (isGuideNeeded())
            inflateGuideView();

        // The loading dialog is closed by onRoomDataLoaded, onPlayerPrepared, onStreamUnavailable
        // or showError.
        showProgressDialog();
        setupLiveController();

        // Registered at the end of onCreate and unregistered in onDestroy; it receives
        // ContentEvent and TeacherStatusEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // MarkerEventW is posted for other subscribers before this activity unregisters; this
        // class has no handler for it.
        EventBus.getDefault().post(new MarkerEventW());

        EventBus.getDefault().unregister(this);
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    private void restoreLiveSkipEntity(Bundle savedInstanceState) {
        // Acts only on recreation; it then replaces what parseLiveSkipEntity read with the entity
        // stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            liveSkipInfo = savedInstanceState.getParcelable(EXTRA_LIVE_SKIP);
        }
    }

    private void inflateGuideView() {
        // A ViewStub can be inflated only once, and that holds because this runs only from
        // onCreate.
        guideViewStub.inflate();
        guideView = findViewById(R.id.ll_live_guide);
        guideView.setOnClickListener(LiveWatchActivity.this::onGuideClicked);
    }

    private void showCommentInputDialog(CommentTem commentTem, int pageCode) {
        CommentInputDialog dialog = new CommentInputDialog();
        Bundle bundle = new Bundle();
        // The bundle is attached before it is filled, but it is the same object, so the dialog
        // still sees the comment template under KEY_FIRST and the page code under KEY_SECOND.
        dialog.setArguments(bundle);
        bundle.putParcelable("KEY_FIRST", commentTem);
        bundle.putInt("KEY_SECOND", pageCode);
        // The timestamp makes each tag unique, so a new dialog is added even while an earlier one
        // is still held by the fragment manager.
        dialog.show(getSupportFragmentManager(), CommentInputDialog.class.getSimpleName() + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCommentInput(ContentEvent event) {
        String content = event.content;
        // Null or empty content is dropped; only non-empty text is sent as a comment.
        if (!TextUtils.isEmpty(content)) {
            sendComment(content);
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // Pauses the video along with the activity. onRestart starts it again, but that runs
            // only after the activity was stopped, not after a pause alone.
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (videoView != null) {
            videoView.start();
        }
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under EXTRA_LIVE_SKIP so restoreLiveSkipEntity can read it back after recreation.
        outState.putParcelable(EXTRA_LIVE_SKIP, liveSkipInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageFollowStatus(TeacherStatusEvent event) {
        // Only events for this room's teacher count: status 1 applies a follow, 0 an unfollow, and
        // any other value is ignored.
        if (event.teacherUid == liveRoomInfo.teacher_uid) {
            if (event.status == 1) {
                onFollowSuccess();
            } else if (event.status == 0) {
                onUnfollowSuccess();
            }
        }
    }

    /**
     * Sends request 702 with the same arguments as the status request in initSignState. On success
     * the button is disabled, relabelled as signed with the check icon and hidden a second later.
     * A false result shows the server message and a failure shows the error text. The progress
     * dialog is closed in every case.
     */
    private void signIn() {
        showProgressDialog();
        sendRequest(RequestFactory.createRequest(702, liveSkipInfo.live_id, App.getCurrentUser().business_id, 0, 20, liveSkipInfo.subject_id), new RequestCallback2() {
            @Override
            public void onRequestFail(Request2 request, String msg) {
                hideProgressDialog();
                showToast(msg);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                if (result.getR()) {
                    signLayout.setEnabled(false);
                    TextView tvLiveSign = signLayout.findViewById(R.id.tv_live_sign);
                    tvLiveSign.setText("已签到");
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_live_sign_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLiveSign.setCompoundDrawables(drawable, null, null, null);

                    signLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            signLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }
}
