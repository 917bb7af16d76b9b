/*
 * Shows a replay of a recorded handwriting video: question and answer page images with pen
 * strokes, audio and timed anchor pop-ups drawn by a TsdRecordPlayView and driven by a
 * VideoPlayController. Loading runs as a chain: the intent's TaskVideoEntity triggers a question
 * request (505 for local pages, 513 for online ones), the response's page images are downloaded,
 * cropped and decoded on a background thread, then the trace and audio files are downloaded, then
 * the skin list (519) is requested, and only its response builds the play view and starts
 * playback. A shared loadingCount keeps a single progress dialog open across these overlapping
 * steps. EventBus events from the seek bar, tool bar and other screens pause, resume, seek or
 * change speed. Controls auto-hide one second after playback starts and reappear on pause,
 * completion or tap.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.FileDownloadRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache.db.BezierVideoCache;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.SkinAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.controller.MusicPlayer;
import com.pelbelor.enteacher.aphone.qiaokao.controller.VideoPlayController;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SkinEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.AutoPlayStatus;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PlayProgressEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PlaybackSpeedEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.FileDownloader;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;
import com.pelbelor.enteacher.aphone.qiaokao.view.AnchorView;
import com.pelbelor.enteacher.aphone.qiaokao.view.PlayProgress;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.TreeSet;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;

public class VideoPlayActivity extends BaseActivity implements RequestCallback2, BaseQuickAdapter.OnItemClickListener {

    /**
     * Page types stored in the intent extra; the local type loads the question by ques_guid and
     * reads saved anchors from preferences, the online type loads it by task_video_id.
     */
    public static final int PAGE_TYPE_LOCAL = 1;
    public static final int PAGE_TYPE_ONLINE = 2;
    private static final String EXTRA_VIDEO_ENTITY = "KEY_VIDEO_ENTITY";
    private static final String EXTRA_TITLE = "KEY_TITLE_STR";
    private static final String EXTRA_PAGE_TYPE = "KEY_PAGE_TYPE";
    public static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Builds a bare entity from the id and template; for a local launch it also sets audio_id and
     * db_id to the same id, and those ids pick the saved-anchor key and the cache lookup later.
     */
    public static void launchFromTask(Context context, long videoId, String titleStr, boolean isLocal, int templateStyle){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        TaskVideoEntity taskVideoEntity = new TaskVideoEntity();
        taskVideoEntity.task_video_id = videoId;
        taskVideoEntity.template = templateStyle;
        if (isLocal){
            taskVideoEntity.audio_id = videoId;
            taskVideoEntity.db_id = videoId;
        }
        intent.putExtra(EXTRA_VIDEO_ENTITY, taskVideoEntity);
        intent.putExtra(EXTRA_TITLE, titleStr);
        intent.putExtra(EXTRA_PAGE_TYPE, isLocal ? PAGE_TYPE_LOCAL : PAGE_TYPE_ONLINE);
        context.startActivity(intent);
    }

    /**
     * Always opens the page as online, leaving audio_id and db_id unset until the question
     * response fills them in.
     */
    public static void launchRemote(Context context, long videoId, String titleStr, int templateStyle){
        Intent remoteIntent = new Intent(context, VideoPlayActivity.class);
        TaskVideoEntity remoteEntity = new TaskVideoEntity();
        remoteEntity.task_video_id = videoId;
        remoteEntity.template = templateStyle;
        remoteIntent.putExtra(EXTRA_VIDEO_ENTITY, remoteEntity);
        remoteIntent.putExtra(EXTRA_TITLE, titleStr);
        remoteIntent.putExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_ONLINE);
        context.startActivity(remoteIntent);
    }

    /** Plays a remote video with the default template. */
    public static void start(Context context, long videoId, String titleStr) {
        launchRemote(context, videoId, titleStr, 0);
    }

    /**
     * Delegates to start, so it opens an online page with template 0.
     */
    public static void launch(Context context, long videoId, String titleStr) {
        start(context, videoId, titleStr);
    }

    /**
     * Mutates the caller's entity so db_id and audio_id both equal task_video_id, then opens it as
     * a local page.
     */
    public static void launchWithEntity(Context context, TaskVideoEntity videoEntity, String titleStr){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        videoEntity.db_id = videoEntity.audio_id = videoEntity.task_video_id;
        intent.putExtra(EXTRA_VIDEO_ENTITY, videoEntity);
        intent.putExtra(EXTRA_TITLE, titleStr);
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_LOCAL);
        context.startActivity(intent);
    }

    @BindView(R.id.fl_background)
    FrameLayout flBackground;
    @BindView(R.id.sdv_background)
    SimpleDraweeView sdvBackground;

    @BindView(R.id.tpv_play_view)
    TsdRecordPlayView tpvPlayView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_play_status)
    ImageView ivPlayStatus;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pp_progress_layout)
    PlayProgress ppProgressLayout;
    @BindView(R.id.pdv_img)
    PhotoDraweeView pdvImg;

    private int pageType;                   // 页面类型，本地视频或者云端视频
    private TaskVideoEntity taskVideo;
    private String titleStr;                // 主题
    private QuestionInfoEntity questionInfo;
    private SkinEntity skin;                // 皮肤
    /**
     * Print area size and crop offset, filled by applyTemplateConfig from the question response;
     * decodeQuestionImages reads them to crop each downloaded page, so they must be set before it
     * runs.
     */
    private int printWidth;
    private int printHeight;
    private int calibrateX;
    private int calibrateY;
    /**
     * Once set by sortAnchors it is ordered by play_second ascending and fixed-size;
     * showDueAnchors indexes it by how many anchors the view already holds.
     */
    private List<AnchorEntity> anchorList;  // 锚点数据（用列表表示）

    /**
     * 皮肤弹窗部分
     */
    private PopupWindow skinPopup;
    private PowerManager.WakeLock wakeLock; // 屏幕常亮
    /**
     * Set only by a TO_AUTO_PAUSE that actually paused playback; TO_AUTO_CONTINUE resumes only
     * while it is true, so a pause the user made is not undone by onResume or a photo tap.
     */
    private boolean autoPaused;             // 自动停止
    /**
     * Counts outstanding show requests for the progress dialog; for example, two shows followed by
     * one hide leave it at 1 and the dialog stays up.
     */
    private volatile int loadingCount = 0;  // 加载状态数量
    private boolean controlsShown = false;  // 控制项是否展示
    private VideoPlayController playController;     // 播放控制器
    /**
     * Records the pages left through onNewIntent so returning to the page on top pops it instead
     * of pushing again.
     */
    private Stack<AnchorEntity> anchorStack = new Stack<>();    // 锚点状态的栈
    /**
     * Posted with a one-second delay to fade the controls out; every path that must keep the
     * controls visible removes it first.
     */
    private Runnable hideControlsTask = this::onProgressTick;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Reacts to controller state changes; the start and finish callbacks both switch the button
     * icon and schedule the auto-hide.
     */
    private VideoPlayController.PlayStatusListener playListener = new VideoPlayController.PlayStatusListener() {
        @Override
        public void onStart() {
            ivPlayStatus.setImageResource(R.mipmap.tsd_img_pause);
            autoPaused = false;
            handler.postDelayed(hideControlsTask, 1000);
        }

        @Override
        public void onReady() {
            // Pairs with the dialog shown in onPause and re-enables the seek bar that
            // STOP_TRACKING_TOUCH disabled while the seek was running.
            hideProgressDialog();
            ppProgressLayout.setSeekBarEnable(true);
            handler.postDelayed(hideControlsTask, 1000);
        }

        @Override
        public void onPause() {
            // Each call raises loadingCount, so the dialog stays until a matching onReady hides
            // it.
            showProgressDialog();
        }

        @Override
        public void onResume() {
            ivPlayStatus.setImageResource(R.mipmap.tsd_img_play);
        }

        @Override
        public void onFinish() {
            ivPlayStatus.setImageResource(R.mipmap.tsd_img_pause);
            autoPaused = false;
            handler.postDelayed(hideControlsTask, 1000);
        }

        @Override
        public void onReset() {
            ivPlayStatus.setImageResource(R.mipmap.tsd_img_play);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags and the orientation request come before super.onCreate and
        // setContentView so the first layout already uses the template's orientation; the
        // orientation is requested only when the current one differs from the template's.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        taskVideo = (TaskVideoEntity) getIntent().getSerializableExtra(EXTRA_VIDEO_ENTITY);
        if (taskVideo != null){
            PageTemplates.Template template = PageTemplates.getTemplate(taskVideo.template);
            if (getResources().getConfiguration().orientation != template.getOrientation()){
                if (template.isLandscape()){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        // The views bound here are used by loadIntentData, so binding must come before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Created here but held only between onResume and onPause.
            this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // Controls start visible; the auto-hide is scheduled later by the player callbacks.
        setControlsVisible(true);
        loadIntentData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending auto-hide so it cannot touch views after destruction, then stops the
        // player and frees the decoded page bitmaps.
        handler.removeCallbacks(hideControlsTask);
        EventBus.getDefault().unregister(this);
        if (skinPopup != null && skinPopup.isShowing()) {
            skinPopup.dismiss();
        }
        if (playController != null){
            playController.stop();
            playController.destroy();
        }
        if (questionInfo != null && questionInfo.question_mapping != null){
            // Each bitmap is recycled and its reference cleared, so loadQuestionBitmaps would
            // reject these entries if they were reused.
            for (QuestionImageInfo info : questionInfo.question_mapping){
                if (info.bitmap != null){
                    info.bitmap.recycle();
                    info.bitmap = null;
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks only the tapped skin as default and clears the flag on the rest, so the adapter
        // shows one selection after the refresh.
        List<SkinEntity> list = adapter.getData();
        for (int i = 0; i < adapter.getData().size(); i++) {
            SkinEntity model = list.get(i);
            if (i == position) {
                model.is_default = 1;
                skin = model;
                // Runs while the loop is still iterating, so the reload starts before the list is
                // redrawn and the popup closed.
                applySkinAndReload();
            } else {
                model.is_default = 0;
            }
        }
        adapter.notifyDataSetChanged();
        if (skinPopup != null && skinPopup.isShowing()) {
            skinPopup.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the status bar also gets dark icons; older versions get only the
            // fullscreen layout flag.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 页面切换时
        AnchorEntity anchorEntity = new AnchorEntity();
        // The entity describes the page being left, built from taskVideo, titleStr and pageType
        // before loadIntentData replaces them.
        anchorEntity.task_video_id = taskVideo.task_video_id;
        anchorEntity.name = titleStr;
        anchorEntity.isLocalVideo = pageType == PAGE_TYPE_LOCAL;

        // For example, on page A open B: the stack is empty so A is pushed; on B open C: the top A
        // differs from C so B is pushed; on C open B: the top B matches so it is popped.
        if (anchorStack.isEmpty()) {
            anchorStack = new Stack<>();
            anchorStack.push(anchorEntity);
        } else {
            AnchorEntity head = anchorStack.peek();
            // Only this branch reads the new intent before the comparison; the empty-stack branch
            // pushes without looking at it.
            taskVideo = (TaskVideoEntity) intent.getSerializableExtra(EXTRA_VIDEO_ENTITY);
            if (head.task_video_id != taskVideo.task_video_id) {
                anchorStack.push(anchorEntity);
            } else {
                anchorStack.pop();
            }
        }
        // Clearing the skin makes the next skin response pick the default white entry again.
        skin = null;
        loadIntentData(intent);
        setControlsVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here balances the timed acquire in onResume.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (playController != null) {
            playController.pause();
        }
        handler.removeCallbacks(hideControlsTask);
        // Leaves the controls on screen when the page returns, since the auto-hide was just
        // cancelled.
        if (ivPlayStatus.getVisibility() != View.VISIBLE) {
            setControlsVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(final PlayProgressEvent ppe){
        // Events for other videos are ignored, so several pages can share the bus.
        if (!ppe.matchesTaskVideo(taskVideo.task_video_id)) {
            return;
        }
        switch (ppe.getType()){
            // Dragging pauses playback and cancels the auto-hide so the controls stay up while
            // seeking.
            case START_TRACKING_TOUCH:
                playController.pause();
                handler.removeCallbacks(hideControlsTask);
                break;
            case STOP_TRACKING_TOUCH:
                // The seek bar stays disabled until the controller's onReady, and the seek itself
                // runs off the main thread.
                ppProgressLayout.setSeekBarEnable(false);
                tpvPlayView.endStroke();
                TaskExecutor.execute2(() -> seekToProgress(ppe));
                if (controlsShown && playController.getPlayStatus() == VideoPlayController.PlayStatus.PLAYING) {
                    handler.postDelayed(hideControlsTask, 1000);
                }
                // Clearing the added anchors makes showDueAnchors re-add them from the first one
                // up to the new position, one per progress tick.
                tpvPlayView.removeAnchorViews();
                tpvPlayView.setAddedAnchorEntitys(null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // Times out after 30 * 60 * 1000 = 1,800,000 ms, so the screen cannot be held on
            // indefinitely if onPause is not reached.
            wakeLock.acquire(30 * 60 * 1000L);
        }
        if (playController != null && taskVideo != null) {
            // Resumes only a pause that TO_AUTO_PAUSE made; a pause from the button or completion
            // keeps the player paused.
            autoSetPlayStatus(new AutoPlayStatus(AutoPlayStatus.PlayState.TO_AUTO_CONTINUE, taskVideo.task_video_id));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolsClick(RecordToolsEvent recordToolsEvent) {
        if (recordToolsEvent.tool == RecordToolsEvent.Tools.BACK) {
            onBackPressed();
        }
    }

    @OnClick({R.id.iv_left, R.id.tpv_play_view, R.id.iv_play_status,R.id.iv_right,R.id.iv_skin})
    public void onViewClicked(View view) {
        // Any tap cancels the pending auto-hide so the controls do not vanish right after the user
        // touches them.
        handler.removeCallbacks(hideControlsTask);
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tpv_play_view:
                // Tapping the drawing area flips controlsShown and applies the new value in one
                // step.
                setControlsVisible(controlsShown = !controlsShown);
                break;
            case R.id.iv_play_status:
                switch (playController.getPlayStatus()){
                    // From INIT the drawing and anchors are cleared before playback starts from
                    // the beginning.
                    case INIT:
                        tpvPlayView.clearAll();
                        tpvPlayView.removeAnchorViews();
                        tpvPlayView.setAddedAnchorEntitys(null);
                        playController.play(taskVideo);
                        ivPlayStatus.setImageResource(R.mipmap.tsd_img_pause);
                        break;
                    case PAUSE:
                        // A pause at the end of the track restarts from the beginning instead of
                        // resuming past the end.
                        if (ppProgressLayout.isPlayedToEnd()) {
                            playController.stop();
                            tpvPlayView.clearAll();
                            tpvPlayView.removeAnchorViews();
                            tpvPlayView.setAddedAnchorEntitys(null);
                            playController.play(taskVideo);
                            ivPlayStatus.setImageResource(R.mipmap.tsd_img_pause);
                            break;
                        }
                        playController.resume();
                        ivPlayStatus.setImageResource(R.mipmap.tsd_img_pause);
                        break;
                    case PLAYING:
                        playController.pause();
                        ivPlayStatus.setImageResource(R.mipmap.tsd_img_play);
                        break;
                }
                break;
            case R.id.iv_right:
            case R.id.iv_skin:
                if (skinPopup == null) {
                    break;
                }
                // Works as a toggle: it shows the popup only while the toolbar is visible and the
                // popup is closed; otherwise it dismisses it.
                if (toolbar.getVisibility() != View.GONE && !skinPopup.isShowing()) {
                    skinPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    skinPopup.getContentView().getMeasuredWidth();
                    // Placed 70 dp above the bottom edge, matching the popup height set in
                    // showSkinPopup.
                    skinPopup.showAtLocation(ppProgressLayout, Gravity.BOTTOM, 0, DensityUtils.dpToPx(this, 70));
                } else {
                    skinPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVideoSpeed(final PlaybackSpeedEvent speedEvent) {
        if (playController != null) {
            // When paused or not started, the simulated button click starts or resumes playback
            // first, and the speed is applied 200 ms later so it reaches the running player.
            if (playController.getPlayStatus() == VideoPlayController.PlayStatus.PAUSE
                    || playController.getPlayStatus() == VideoPlayController.PlayStatus.INIT) {
                ivPlayStatus.callOnClick();
                ivPlayStatus.postDelayed(() -> applySpeed(speedEvent), 200);
            } else {
                playController.setSpeed(speedEvent.getSpeed());
            }
        }
    }

    void requestSkins() {
        // 请求皮肤列表
        Request2 skinRequest2 = RequestFactory.create(519);
        // The response arrives in onRequestCompleted under the same id 519.
        sendRequestWithProgress(skinRequest2, this);
    }

    @Override
    public synchronized void showProgressDialog() {
        Logger.debug("showLoadingDialog");
        // Only the call that raises the count from 0 opens the dialog.
        if (loadingCount++ == 0) {
            super.showProgressDialog();
        }
    }

    @Override
    public synchronized void hideProgressDialog() {
        Logger.debug("hideLoadingDialog");
        // The dialog closes when the count drops to zero or below; for example, with a count of 2
        // the first hide leaves it open.
        if (--loadingCount <= 0) {
            super.hideProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoSetPlayStatus(AutoPlayStatus autoPlayStatus) {
        if (!autoPlayStatus.matchesTaskVideo(taskVideo.task_video_id)) {
            return;
        }
        // Requests for other videos are ignored by the check above; a null controller makes every
        // state a no-op.
        switch (autoPlayStatus.playState) {
            case TO_AUTO_PAUSE:
                if (playController != null && playController.getPlayStatus() == VideoPlayController.PlayStatus.PLAYING) {
                    autoPaused = true;
                    playController.pause();
                }
                break;
            case TO_AUTO_CONTINUE:
                // Both conditions are needed: the player must be paused and the pause must have
                // come from TO_AUTO_PAUSE.
                if (playController != null && playController.getPlayStatus() == VideoPlayController.PlayStatus.PAUSE && autoPaused) {
                    autoPaused = false;
                    playController.resume();
                }
                break;
            // Pauses unconditionally and clears autoPaused so no later TO_AUTO_CONTINUE resumes
            // it; playback completion sends this state.
            case TO_REAL_PAUSE:
                if (playController != null) {
                    playController.pause();
                    autoPaused = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        // Any failed request ends the page, since each later loading step depends on the one
        // before.
        showToast(errorMsg);
        hideProgressDialog();
        finish();
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestId()) {
                case 505:
                case 513:
                    questionInfo = (QuestionInfoEntity) result.getT();
                    // The question's own template decides the orientation here, which can differ
                    // from the template passed in the intent.
                    if (PageTemplates.getTemplate(questionInfo.template).isLandscape()){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // When present, this list replaces anchors loaded from preferences for local
                    // pages, because sortAnchors overwrites anchorList.
                    if (questionInfo.video_anchor_list != null){
                        sortAnchors(questionInfo.video_anchor_list);
                    }
                    // The formatted question name is used only when the intent supplied no title.
                    if (TextUtils.isEmpty(titleStr)){
                        toolbarTitle.setText(PageTitleFormatter.formatQuestionName(questionInfo.module_name, questionInfo.catalog_name, questionInfo.part_name, questionInfo.ques_name));
                    }
                    // Must run before prepareBitmapsAsync, since the background decode reads the
                    // print size and crop offsets this sets.
                    applyTemplateConfig(questionInfo);
                    prepareBitmapsAsync(questionInfo);
                    break;
                case 519:
                    // The skin popup and button are shown only when the list is not empty;
                    // otherwise skin keeps its current value.
                    List<SkinEntity> skinList = (List<SkinEntity>) result.getT();
                    if (skinList != null && skinList.size() > 0) {
                        findViewById(R.id.iv_skin).setVisibility(View.VISIBLE);
                        // Clears only the first server default, so the white entry added below is
                        // the one selected.
                        for (SkinEntity skinEntity : skinList) {
                            if (skinEntity.is_default == 1) {
                                skinEntity.is_default = 0;
                                break;
                            }
                        }
                        // A white solid-color entry with id -1 is put first and chosen as the
                        // current skin, so playback always starts on a plain background.
                        SkinEntity entity = new SkinEntity();
                        entity.type = 0;
                        entity.back_img_color = "#ffffff";
                        entity.is_default = 1;
                        entity.id = -1L;
                        skinList.add(0, entity);
                        skin = entity;
                        showSkinPopup(skinList);
                    }
                    hideProgressDialog();
                    // Playback starts only if every page bitmap is valid; otherwise
                    // loadQuestionBitmaps has already finished the activity.
                    if (setupPlayView()){
                        initPlayController();
                    }
                    break;
            }
        } else {
            showToast(result.getMsg());
            hideProgressDialog();
            finish();
        }
    }

    public void showAnchorImage(final AnchorEntity item){
        // The image resource is cleared first so the previous anchor image is not shown while the
        // new one loads.
        pdvImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        pdvImg.setImageResource(0);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(item.image_url);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(pdvImg.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Passing the loaded size to the PhotoDraweeView lets its zoom and fit use the
                // real image proportions.
                if (imageInfo != null) {
                    PhotoDraweeView draweeView = VideoPlayActivity.this.pdvImg;
                    if (draweeView != null) {
                        draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            }
        });
        pdvImg.setController(builder.build());
        pdvImg.setVisibility(View.VISIBLE);
        // A tap on the image closes it through onPhotoTap.
        pdvImg.setOnViewTapListener(this::onPhotoTap);

    }


    private boolean setupPlayView(){
        // False means the pages are unusable and the activity is finishing, so the caller must not
        // create a controller.
        if (!loadQuestionBitmaps(questionInfo.question_mapping)){
            return false;
        }
        tpvPlayView.setShowPencil(true);
        tpvPlayView.endStroke();
        tpvPlayView.clearAll();
        tpvPlayView.removeAnchorViews();
        tpvPlayView.setAddedAnchorEntitys(null);
        ivPlayStatus.setImageResource(R.mipmap.tsd_img_play);
        return true;
    }

    private void showSkinPopup(List<SkinEntity> skinList) {
        skinPopup = new PopupWindow();
        skinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        skinPopup.setHeight(DensityUtils.dpToPx(this, 70));
        skinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View skinView = View.inflate(this, R.layout.qk_pop_skin, null);
        RecyclerView rvSkin = (RecyclerView) skinView.findViewById(R.id.rv_skins);
        SkinAdapter adapter = new SkinAdapter(R.layout.qk_item_skin, skinList) ;
        adapter.setOnItemClickListener(this);
        rvSkin.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSkin.setLayoutManager(layoutManager);
        skinPopup.setContentView(skinView);
    }

    private boolean loadQuestionBitmaps(List<QuestionImageInfo> questionMappings){
        // Type 1 entries are question pages and every other type is an answer page; each TreeSet
        // orders pages by QuestionImageInfo's natural ordering and keeps one entry per
        // compare-equal page.
        TreeSet<QuestionImageInfo> questionPages = new TreeSet<>();
        TreeSet<QuestionImageInfo> answerPages = new TreeSet<>();
        for (QuestionImageInfo item : questionMappings){
            if (item.type == 1) {
                questionPages.add(item);
            } else {
                answerPages.add(item);
            }
            // An entry whose decode failed or was recycled ends the activity.
            if (item.bitmap == null || item.bitmap.isRecycled()){
                finish();
                break;
            }
        }
        List<Bitmap> questionList = new ArrayList<>();
        List<Bitmap> answerList = new ArrayList<>();
        // A missing or recycled bitmap in either set shows an error toast and stops the setup.
        for (QuestionImageInfo info : questionPages) {
            questionList.add(info.bitmap);
            if (info.bitmap == null || info.bitmap.isRecycled()) {
                ToastUtils.showTextToast("题目信息错误【图片无效】");
                finish();
                return false;
            }
        }
        for (QuestionImageInfo info : answerPages) {
            answerList.add(info.bitmap);
            if (info.bitmap == null || info.bitmap.isRecycled()) {
                ToastUtils.showTextToast("答案信息错误【图片无效】");
                finish();
                return false;
            }
        }
        Bitmap[] questionBitmaps = new Bitmap[questionList.size()];
        Bitmap[] answerBitmaps = new Bitmap[answerList.size()];
        questionList.toArray(questionBitmaps);
        answerList.toArray(answerBitmaps);
        // At least one question page is required; answer pages may be empty.
        if (questionBitmaps.length == 0) {
            ToastUtils.showTextToast("题目信息错误【图片无效】");
            finish();
            return false;
        }
        // The play view gets both page arrays with the current skin, so the skin must be chosen
        // before this runs.
        tpvPlayView.setVideoInfo(questionBitmaps, answerBitmaps, skin, taskVideo.task_video_id);
        return true;
    }



    private void setControlsVisible(boolean show) {
        controlsShown = show;
        // Removing the pending auto-hide keeps an explicit show or hide from being undone by an
        // older scheduled hide.
        handler.removeCallbacks(hideControlsTask);
        // Clearing running animations first stops a half-finished fade from overriding the new
        // visibility.
        ppProgressLayout.clearAnimation();
        toolbar.clearAnimation();
        ivPlayStatus.clearAnimation();
        if (show) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            toolbar.setVisibility(View.VISIBLE);
            ppProgressLayout.setVisibility(View.VISIBLE);
            ivPlayStatus.setVisibility(View.VISIBLE);
            animation.cancel();
            toolbar.startAnimation(animation);
            ppProgressLayout.startAnimation(animation);
            ivPlayStatus.startAnimation(animation);
        } else {
            toolbar.setVisibility(View.GONE);
            ppProgressLayout.setVisibility(View.GONE);
            ivPlayStatus.setVisibility(View.GONE);
            // When hiding, the views are set to GONE first and then given a 300 ms fade-out.
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(300);
            animation.cancel();
            toolbar.startAnimation(animation);
            ppProgressLayout.startAnimation(animation);
            ivPlayStatus.startAnimation(animation);
            // Hiding the controls also closes the skin and speed popups, since they are positioned
            // relative to the progress bar.
            if (skinPopup != null) {
                skinPopup.dismiss();
            }
            ppProgressLayout.dismissSpeedPopup();
        }
    }

    private void onProgressTick() {
        setControlsVisible(false);
    }

    private void applyBackground() {
        // Type 1 draws an image from back_img_url over a transparent frame; every other type
        // clears the image and parses back_img_color, for example "#ffffff" for the default entry.
        if (skin.type == 1) {
            flBackground.setBackgroundColor(Color.TRANSPARENT);
            sdvBackground.setImageURI(skin.back_img_url);
        } else {
            sdvBackground.setImageResource(0);
            flBackground.setBackgroundColor(Color.parseColor(skin.back_img_color));
        }
    }

    private void initPlayController() {
        // A controller left by an earlier load is stopped and destroyed so two players never run
        // on the same view.
        if (playController != null) {
            playController.stop();
            playController.destroy();
        }
        playController = new VideoPlayController(tpvPlayView);
        playController.setStatusListener(playListener);
        playController.setProgressCallback(new MusicPlayer.ProgressCallback() {
            @Override
            public void onProgress(final int position) {
                // Progress is handed to the UI thread because it updates views and anchors.
                runOnUiThread(() -> updateProgress(position));
            }

            @Override
            public void onCompletion() {
                // Completion moves the bar to the end, which makes the next play tap restart from
                // the beginning.
                ppProgressLayout.seekToEnd();
                ivPlayStatus.setImageResource(R.mipmap.tsd_img_play);
                handler.removeCallbacks(hideControlsTask);
                if (ivPlayStatus.getVisibility() != View.VISIBLE) {
                    setControlsVisible(true);
                }
                // Ends the last stroke 100 ms later, after the final drawing has been applied.
                tpvPlayView.postDelayed(() -> endCurrentStroke(), 100);
                // A real pause here clears autoPaused, so onResume will not restart a finished
                // video.
                autoSetPlayStatus(new AutoPlayStatus(AutoPlayStatus.PlayState.TO_REAL_PAUSE, taskVideo.task_video_id));
            }

            private void updateProgress(int position) {
                ppProgressLayout.setPlayedTime(position);
                // 更新锚点
                showDueAnchors(position);
            }

            private void endCurrentStroke() {
                tpvPlayView.endStroke();
            }
        });
        // The cached video's videoTime is used as the progress bar length when the cache for db_id
        // has entries; otherwise the controller's current position is used.
        List<TsdBezierVideoEntity> query = BezierVideoCache.getInstance(this, taskVideo.db_id).findAllVideos();
        if (query != null && query.size() > 0){
            ppProgressLayout.bindData((int) query.get(0).videoTime, taskVideo.task_video_id, playController.getSpeed());
        } else {
            ppProgressLayout.bindData(playController.getCurrentPosition(), taskVideo.task_video_id, playController.getSpeed());
        }
        ppProgressLayout.setPlayedTime(0L);
        // The played time is reset to 0 before play so the bar starts at the beginning.
        playController.play(taskVideo);
    }

    private void loadIntentData(Intent intent) {
        taskVideo = (TaskVideoEntity) intent.getSerializableExtra(EXTRA_VIDEO_ENTITY);
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        // A missing page type reads as 0 and takes the online branch below.
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0);
        anchorList = null;
        toolbarTitle.setText(titleStr);
        showProgressDialog();
        // A local page with no ques_guid cannot be fetched, so the activity shows a resource-error
        // toast and ends.
        if (pageType == PAGE_TYPE_LOCAL) {
            // 走本地加载流程
            if (TextUtils.isEmpty(taskVideo.ques_guid)) {
                ToastUtils.showTextToast("资源错误");
                finish();
                return;
            }
            // Saved anchors are read from preferences under a key built from the user id and
            // audio_id, so each user keeps separate anchors per video.
            sortAnchors((ArrayList<AnchorEntity>) PrefsUtils.getObject(this, "KEY_SAVED_ANCHORS-" + OauthApplicationLike.getUserId() + "-" + taskVideo.audio_id));
            Request2 questionRequest = RequestFactory.create(505, taskVideo.ques_guid);          // 获取题目信息
            if (questionRequest != null) {
                sendRequest(questionRequest, this);
            }
        } else {
            // Online pages fetch the question by task_video_id instead of ques_guid.
            Request2 questionRequest = RequestFactory.create(513, taskVideo.task_video_id);          // 获取题目信息
            if (questionRequest != null) {
                sendRequest(questionRequest, this);
            }
        }
    }

    private void applySkinToPlayer(){
        tpvPlayView.setSkin(skin);
        // postInvalidate is used because this runs on a background thread.
        tpvPlayView.postInvalidate();
        // Replays from the bar's current progress so the new skin is drawn without losing the
        // position.
        playController.playSegment(taskVideo, ppProgressLayout.getProgress(), true);
        // The background change and the dialog hide must run on the UI thread.
        runOnUiThread(() -> updateSkinUi());
    }

    private void applySkinAndReload(){
        if (skin == null){
            return;
        }
        // Balanced by the hide in updateSkinUi after the reload.
        showProgressDialog();
        tpvPlayView.endStroke();
        if (playController.getPlayStatus() == VideoPlayController.PlayStatus.PLAYING){
            playController.pause();
        }
        // The skin change and replay run off the main thread, started after the stroke is ended
        // and playback paused.
        TaskExecutor.execute2(() -> applySkinToPlayer());
    }

    private void updateSkinUi(){
        applyBackground();
        hideProgressDialog();
    }

    private void applySpeed(final PlaybackSpeedEvent speedEvent){
        playController.setSpeed(speedEvent.getSpeed());
    }

    private void seekToProgress(PlayProgressEvent ppe){
        playController.playFromTime(taskVideo, (int) ppe.getProgress());
    }

    private void applyTemplateConfig(QuestionInfoEntity questionInfoEntity){
        // When template_config_info is present, its print size and calibration replace the
        // question's top-level values.
        if (questionInfoEntity.template_config_info == null){
            printWidth = questionInfoEntity.print_content_width;
            printHeight = questionInfoEntity.print_content_height;
            calibrateX = questionInfoEntity.calibrate_coor_x;
            calibrateY = questionInfoEntity.calibrate_coor_y;
        } else {
            printWidth = questionInfoEntity.template_config_info.print_content_width;
            printHeight = questionInfoEntity.template_config_info.print_content_height;
            calibrateX = questionInfoEntity.template_config_info.calibrate_coor_x;
            calibrateY = questionInfoEntity.template_config_info.calibrate_coor_y;
        }
    }

    // 播放过程中通知UI更新
    private synchronized void showDueAnchors(final int position){
        if (anchorList == null){
            return;
        }
        // The number of anchors already in the view is the index of the next anchor due, relying
        // on anchorList being sorted by play_second.
        int currentSize = 0;
        ArrayList<AnchorEntity> addedAnchorEntitys = tpvPlayView.getAddedAnchorEntitys();
        if (addedAnchorEntitys != null){
            currentSize = addedAnchorEntitys.size();
        }
        // Once every anchor is placed, ticks do nothing.
        if (currentSize >= anchorList.size()){
            return;
        }
        AnchorEntity next = anchorList.get(currentSize);
        // At most one anchor is placed per progress tick.
        if (next.play_second <= position){
            boolean isCurrentAnswer = (next.content_answer == 1);
            // An anchor for the other side (answer versus question) is placed without animation
            // and marked displayed.
            if (tpvPlayView.isAnswerShowing() != isCurrentAnswer){
                // 题目切换，直接添加进去就好了
                next.displayed = true;
                tpvPlayView.addAnchorView(next, false);
                return;
            }
            if (tpvPlayView.getCurrentPageIndex() != next.page){
                // 添加一个，但是不去展示动画
                next.displayed = true;
                tpvPlayView.addAnchorView(next, false);
                return;
            }
            // 添加并展示动画
            AnchorView anchorView = tpvPlayView.addAnchor(next);
            if (!next.displayed) {
                // 曾经展示过的就不再展示动画，只有刚到播放时间的锚点才展示动画
                if (position - next.play_second < 200){
                    // view_type 2 shows its content at once; view_type 1 reveals it in a task
                    // posted to the view's message queue.
                    if (next.view_type == 2){
                        anchorView.showContent();
                    } else if (next.view_type == 1){
                        anchorView.post(() -> anchorView.reveal());
                    }
                }
                next.displayed = true;
            }
        }
    }

    private void onPhotoTap(View view, float x, float y) {
        // The image is set to GONE, then given a 200 ms fade-out.
        pdvImg.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        pdvImg.startAnimation(alphaAnimation);
        // Closing the image resumes playback only if it was auto-paused.
        autoSetPlayStatus(new AutoPlayStatus(AutoPlayStatus.PlayState.TO_AUTO_CONTINUE, taskVideo.task_video_id));
    }

    // 完全在后台线程中执行
    private void prepareBitmapsAsync(final QuestionInfoEntity questionInfoEntity){
        // Downloads and decoding block, so they run on TaskExecutor; later UI work is sent back
        // with runOnUiThread.
        TaskExecutor.execute2(() -> decodeQuestionImages(questionInfoEntity));
    }

    private void decodeQuestionImages(QuestionInfoEntity questionInfoEntity){
        if (questionInfoEntity.question_mapping != null) {
            for (QuestionImageInfo qif : questionInfoEntity.question_mapping) {
                // The download runs before the URL check, and an empty URL is then treated like an
                // empty download.
                byte[] draw = FileDownloader.downloadBytes(qif.combine_image_url);
                if (TextUtils.isEmpty(qif.combine_image_url) || draw == null || draw.length == 0){
                    // A missing image becomes a blank printWidth by printHeight page.
                    qif.bitmap = Bitmap.createBitmap(printWidth, printHeight, Bitmap.Config.ARGB_8888);
                    continue;
                }
                Bitmap result = BitmapFactory.decodeByteArray(draw, 0, draw.length);
                // A failed decode leaves the entry without a bitmap, so loadQuestionBitmaps later
                // ends the activity.
                if (result == null) {
                    continue;
                }
                // For example, with calibration (20, 30) and print size 800 by 600, a 900 by 700
                // image passes because 820 <= 900 and 630 <= 700, and the 800 by 600 region
                // starting at (20, 30) is kept.
                if (result.getWidth() >= calibrateX + printWidth && result.getHeight() >= calibrateY + printHeight) {
                    qif.bitmap = Bitmap.createBitmap(result, calibrateX, calibrateY, printWidth, printHeight);
                    // Bitmap.createBitmap can return the source itself when the region covers it
                    // unchanged, so the source is recycled only when a new bitmap was made.
                    if (qif.bitmap != result) {
                        result.recycle();
                    }
                } else if (result.getWidth() == printWidth && result.getHeight() == printHeight) {
                    qif.bitmap = result;
                } else {
                    result.recycle();
                }
            }
        }
        // Without both a trace URL and an audio URL nothing more is downloaded and loading goes
        // straight on to the skin request.
        if (TextUtils.isEmpty(questionInfoEntity.trace_url) || TextUtils.isEmpty(questionInfoEntity.audio_url)){
            runOnUiThread(() -> onResourcesLoaded());
        } else {
            // db_id and audio_id take the question's id, so the download file names match the id
            // later passed to BezierVideoCache.
            taskVideo.db_id = taskVideo.audio_id = questionInfoEntity.task_video_id;
            String bezierFilePath = DensityUtils.getExternalDir() + "/zhlenteacher/tsd/db/" + taskVideo.db_id;
            String audioFilePath = DensityUtils.getExternalDir() + "/zhlenteacher/tsd/audio/" + taskVideo.audio_id;
            File bezierFile = new File(bezierFilePath);
            bezierFile.deleteOnExit();
            File audioFile = new File(audioFilePath);
            audioFile.deleteOnExit();
            RequestQueue queue = Volley.newRequestQueue(getApplication());
            // Keyed by target file, so the two downloads give two entries and a size of 2 means
            // both finished.
            final Hashtable<File, Integer> resultHashtable = new Hashtable<>();
            Response.Listener<File> listener = response -> {
                onFileDownloaded(resultHashtable, response);
                // The queue is stopped once both files have arrived.
                if (resultHashtable.size() >= 2) {
                    queue.stop();
                }
            };
            // Either failing download ends the whole page.
            Response.ErrorListener errorListener = error -> onDownloadError(queue, error);
            FileDownloadRequest request = new FileDownloadRequest(questionInfoEntity.trace_url, bezierFilePath, listener, errorListener);
            FileDownloadRequest audioRequest = new FileDownloadRequest(questionInfoEntity.audio_url, audioFilePath, listener, errorListener);
            queue.add(request);
            queue.add(audioRequest);
            queue.start();
        }
    }

    private void onResourcesLoaded(){
        // Closes the dialog opened in loadIntentData before requestSkins sends the next request.
        hideProgressDialog();
        requestSkins();
    }

    private void onFileDownloaded(Hashtable<File, Integer> resultHashtable, File response){
        // Storing the file before the check lets the second download trigger the next step.
        resultHashtable.put(response, 0);
        checkDownloadsDone(resultHashtable);
    }

    private void onDownloadError(RequestQueue queue, VolleyError error){
        onDownloadFailed(queue);
    }

    private void checkDownloadsDone(Hashtable<File, Integer> resultHashtable){
        // Continues only after both files; the first callback alone does nothing.
        if (resultHashtable.size() >= 2){
            onResourcesLoaded();
        }
    }

    private void onDownloadFailed(RequestQueue queue){
        // The dialog is closed and the queue stopped before the activity ends.
        hideProgressDialog();
        ToastUtils.showTextToast("下载错误");
        queue.stop();
        finish();
    }

    private void sortAnchors(List<AnchorEntity> data){
        if (data == null){
            return;
        }
        // Walking from the end lets entries be removed without skipping unvisited ones; anchors at
        // (0, 0) are dropped.
        for (int i = data.size() - 1; i >= 0;){
            AnchorEntity check = data.get(i);
            if (check.position_x == 0 && check.position_y == 0){
                data.remove(check);
            }
            i--;
        }
        // Orders by play_second ascending through the difference cast to int.
        Comparator<AnchorEntity> comp = new Comparator<AnchorEntity>() {
            @Override
            public int compare(AnchorEntity t0, AnchorEntity t1) {
                return (int) (t0.play_second - t1.play_second);
            }
        };
        AnchorEntity[] arr = new AnchorEntity[data.size()];
        data.toArray(arr);
        Arrays.sort(arr, comp);
        // Arrays.asList gives a fixed-size list backed by the sorted array, replacing any earlier
        // anchor list.
        anchorList = Arrays.asList(arr);
    }

}
