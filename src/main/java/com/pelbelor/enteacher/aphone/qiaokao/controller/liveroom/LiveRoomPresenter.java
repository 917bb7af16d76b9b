/*
 * Runs the teacher's side of a live classroom screen by tying the on-screen control bar
 * (LiveController) to the audio and video session (LiveSession) and to a chat helper
 * (LiveMessageController). The room's forbidden_audio, forbidden_video and forbidden_comment flags
 * in roomEntity are the shared state: applyRoomState pushes them to the bar and session at
 * start-up, and each toggle handler flips one flag, updates the UI and session, then tells
 * students through sendCommand. Closing goes from the quit dialog through closeRoom, a type 569
 * request, to onResponse, which closes chat, may open the summary screen and finishes the
 * activity. Sharing fetches share entries, rewrites their titles and links, then opens a share
 * board.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller.liveroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveOverInfoActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.LiveSession;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.InputDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.live.LiveQuitRoomDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.LiveKeyboardActivity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.livemessage.LiveMessageSender;
import com.pelbelor.enteacher.aphone.request.live.StudentInstructionStatusRequest;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.live.ui.view.BaseImageViewFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/** 直播间页面 */
public class LiveRoomPresenter implements RequestCallback2 {
    /**
     * Host screen used for view lookup, dialogs, image loading, toasts' context and finish() once
     * the room closes.
     */
    private FragmentActivity activity;

    private LiveSession liveSession;
    private LiveController liveController;
    private View cameraForbiddenView;
    private VoiceLiveRoomEntity roomEntity;
    private UMShareListener shareListener;
    private LiveMessageController liveChatHelper;
    private ProgressDialogFragment progressDialog;

    /**
     * Keeps only the low 16 bits of the class hash, so the code stays within 0..65535, the range
     * FragmentActivity accepts for request codes; onKeyboardResult compares against it.
     */
    private static final int requestCodeInput = LiveRoomPresenter.class.hashCode() & 0xffff;
    // 是否主动点击退出 所触发的关闭直播
    private boolean endLiveOnClose;

    // 是否开启镜像翻转
    private boolean mirrorFlip;

    /**
     * Fields are assigned before initLiveController runs because that method reads roomEntity,
     * liveSession and liveController. controlListener is already set at this point, since field
     * initializers run before the constructor body.
     */
    public LiveRoomPresenter(FragmentActivity activity, LiveSession liveSession, VoiceLiveRoomEntity roomEntity) {
        this.liveSession = liveSession;
        this.activity = activity;
        this.roomEntity = roomEntity;

        // Both views are looked up in the activity's current layout, so it must be inflated before
        // this presenter is built.
        this.liveController = activity.findViewById(R.id.live_controller);
        this.cameraForbiddenView = this.activity.findViewById(R.id.fl_camera_forbidden);

        initLiveController();

        // Mirroring starts on exactly when the session begins on the front camera; no toast is
        // shown during set-up.
        setMirrorFlip(liveSession.isFrontCamera(), false);
    }

    /** 按房间的禁用状态刷新控制栏与画面 */
    private void applyRoomState() {
        // A flag of 0 means the feature is enabled and any other value disables it; for example
        // forbidden_audio = 1 gives audioEnabled false, so the session is muted below.
        boolean audioEnabled = roomEntity.forbidden_audio == 0;
        boolean videoEnabled = roomEntity.forbidden_video == 0;
        // True when comments are allowed; it picks between the speaking state with "回复学生" and the
        // closed-answering state with "提问关闭", matching what onForbiddenWordClicked does on each
        // toggle.
        boolean forbidden_comment = roomEntity.forbidden_comment == 0;
        liveController.setForbiddenWordEnabled(forbidden_comment);
        if (forbidden_comment) {
            liveController.showSpeakingState();
            liveController.setLeaveMessage("回复学生");
        } else {
            liveController.showCloseAnswering();
            liveController.setLeaveMessage("提问关闭");
        }
        liveController.setCameraEnabled(videoEnabled);
        liveController.setVoiceEnabled(audioEnabled);

        // 全局语音静音设置
        liveSession.setMuteAudio(!audioEnabled);

        // The camera-forbidden overlay is shown exactly when video is stopped, so the two must
        // change together here and in onCameraClicked.
        if (videoEnabled) {
            liveSession.startVideo();
            cameraForbiddenView.setVisibility(View.GONE);
        } else {
            liveSession.stopVideo();
            cameraForbiddenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变呢画面的镜像状态
     *
     * @param enable 是否开启镜像显示
     * @param showToast 是否提示
     */
    private void setMirrorFlip(boolean enable, boolean showToast) {
        // The stored value is the mirror state the user sees; the flip sent to the session is
        // inverted for the front camera. Trace: front camera with enable true gives
        // toggleRemoteFlip(false) and togglePreviewFlip(false); back camera with enable true gives
        // true and true.
        this.mirrorFlip = enable;

        if (liveController != null) {
            liveController.setMirrorEnabled(enable);
        }

        if (liveSession != null) {
            if (liveSession.isFrontCamera()) {
                liveSession.toggleRemoteFlip(!enable);
                liveSession.togglePreviewFlip(!enable);
            } else {
                liveSession.toggleRemoteFlip(enable);
                liveSession.togglePreviewFlip(enable);
            }
        }

        if (showToast) {
            ToastUtils.showTextToast(enable ? "镜像已开启" : "镜像已关闭");
        }
    }

    /**
     * Any earlier dialog is dismissed first so progressDialog only refers to the one on screen;
     * the new one cannot be cancelled by the user.
     */
    private void showLoading(String tip) {
        dismissLoading();
        progressDialog = new ProgressDialogFragment.ProgressDialogBuilder(activity, R.layout.loading_request_default)
                                                   .setMessage(tip)
                                                   .setCancelable(false)
                                                   .show();
    }

    /** 退出直播间
     *
     * @param actionType 0:结束直播，1:暂时离开
     */
    private void closeRoom(int actionType) {
        // The result arrives at this class's own onFailure or onResponse, which dismiss the
        // loading dialog and, for type 569, close chat and finish the activity.
        showLoading("正在关闭房间");
        Request2 request2 = RequestFactory.create(569, roomEntity.liveId, actionType);
        if (request2 != null) {
            RequestManager.execute(request2, this);
        }
    }

    /**
     * 静默关闭房间
     *
     * @param actionType 0:结束直播，1:暂时离开
     */
    private void closeRoomSilently(int actionType) {
        // Sends the same type 569 request as closeRoom, but with no loading dialog and a callback
        // that does nothing, so neither success nor failure reaches the UI or finishes the
        // activity.
        Request2 request2 = RequestFactory.create(569, roomEntity.liveId, actionType);
        if (request2 != null) {
            RequestManager.execute(request2, new RequestCallback2() {
                @Override
                public void onFailure(Request2 request2, String check_msg) {

                }

                @Override
                public void onResponse(Request2 request2, AbsResult absResult) {

                }
            });
        }
    }

    /**
     * 分享直播
     */
    private void shareLive(final VoiceLiveRoomEntity outEnity) {
        // The share listener is created once and reused. The request argument depends on whether
        // if_teach is 1; if no request is created, nothing is shown.
        initShareListener();
        Request2 request2 = RequestFactory.create(558, roomEntity.if_teach == 1 ? 62 : 48);
        if (request2 == null) {
            return;
        }
        showLoading("");

        RequestManager.execute(
                request2, new RequestCallback2() {
                    @Override
                    public void onFailure(Request2 request2, String check_msg) {
                        ToastUtils.showTextToast(check_msg);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Request2 request2, AbsResult response) {
                        // When getR() is false no message is shown; only the loading dialog is
                        // dismissed.
                        if (response.getR()) {
                            List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) response.getT();
                            if (shareEntities != null && shareEntities.size() > 0) {
                                for (SocializeShareEntity shareEntity : shareEntities) {
                                    // Both branches add their parameters with '&' when the link
                                    // already has a query and '?' otherwise: "a/b" becomes
                                    // "a/b?live_id=7", while "a/b?x=1" becomes
                                    // "a/b?x=1&live_id=7".
                                    if (roomEntity.if_teach == 1) {
                                        // String.replace throws if the title or teacher name is
                                        // null; catching it leaves the title unchanged and lets
                                        // the loop go on to the link and the next entry.
                                        try {
                                            shareEntity.title =
                                                    shareEntity.title.replace("{p1}", outEnity.teacher_name);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (shareEntity.share_url.contains("?")) {
                                            shareEntity.share_url = shareEntity.share_url.concat("&");
                                        } else {
                                            shareEntity.share_url = shareEntity.share_url.concat("?");
                                        }
                                        // Live title and teacher name are URL-encoded so spaces,
                                        // '&' or '=' in them do not split the query string.
                                        shareEntity.share_url = shareEntity.share_url.concat(
                                                String.format(
                                                        Locale.CHINA,
                                                        "business_id=%s&live_number=%s&live_name=%s&teacher_name=%s",
                                                        App.getCurrentUser().business_id, roomEntity.liveId,
                                                        URLEncoder.encode(outEnity.live_title),
                                                        URLEncoder.encode(outEnity.teacher_name)));
                                    } else {

                                        // For rooms where if_teach is not 1 the server title is
                                        // replaced entirely with the teacher name and live title.
                                        shareEntity.title = String.format(
                                                Locale.CHINA, "%s正在视频直播%s", outEnity.teacher_name,
                                                outEnity.live_title);

                                        if (shareEntity.share_url.contains("?")) {
                                            shareEntity.share_url = shareEntity.share_url.concat("&");
                                        } else {
                                            shareEntity.share_url = shareEntity.share_url.concat("?");
                                        }
                                        shareEntity.share_url = shareEntity.share_url.concat(
                                                String.format(
                                                        Locale.CHINA, "live_id=%s", outEnity.liveId));
                                    }
                                }
                                // A single entry opens the board for that one entry; two or more
                                // open the multi-entry board, both reporting to shareListener.
                                if (shareEntities.size() == 1) {
                                    ShareHelper.openEntityBoardWithListener(shareEntities.get(0), activity,
                                                                            shareListener);
                                } else {
                                    ShareHelper.openBoardWithListener(shareEntities, activity, shareListener);
                                }
                            } else {
                                ToastUtils.showTextToast("分享内容获取失败，请重试！");
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds, then draws the source with SRC_IN so
     * pixels survive only inside the oval and the corners stay transparent. A square input gives a
     * circle, a 200×100 input an ellipse; the output is a new ARGB_8888 bitmap of the same size.
     */
    private static Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void dismissLoading() {
        // Does nothing when no loading dialog has been created yet.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /** 初始化虚拟按键及回调 */
    private void initLiveController() {
        // applyRoomState runs last so the room's flags override the default speaking state set a
        // few lines below.
        liveController.showFollowAlongFull();
        liveController.setVisibility(View.VISIBLE);

        liveController.showSpeakingState();
        // Avatar views are created as circular images, and each bind loads the given address
        // through Glide, showing the default avatar while loading and on error.
        liveController.setImageLoader(
                new BaseImageViewFactory() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public ImageView create(Context context) {
                        return new CircleImageView(context);
                    }

                    @Override
                    public void bind(Context context, String data, ImageView imageView) {
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_user)
                                                    .error(R.drawable.default_user);
                        Glide.with(activity).load(data).apply(options).into(imageView);
                    }
                });
        // controlListener is a field initialized before the constructor body, so it is non-null
        // when registered here.
        liveController.setOnItemClickListener(controlListener);

        LiveMessageSender.scheduleLiveStart(liveController, roomEntity);

        LiveMessageSender.sendTeacherInfo(liveController, roomEntity);

        LiveMessageSender.updateOnlineStudents(liveController, roomEntity.student_avatar_info);
        // The viewer count is cast to int for the control bar.
        liveController.setOnLineStudentNum((int) roomEntity.student_avatar_info.viewer_count);
        liveController.setLiveNumberInfo(String.format(Locale.CHINA, "直播课程号：%s", roomEntity.liveNo));

        // The chat helper is created through runOnUiThread, which runs at once on the UI thread
        // and is posted from any other thread; several handlers null-check liveChatHelper for the
        // time before it exists.
        activity.runOnUiThread(() -> createLiveChatHelper());

        applyRoomState();
    }

    private void initShareListener() {
        // Built only on the first share and reused after that, so every share board reports to the
        // same listener.
        if (shareListener == null) {
            shareListener =
                    new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showTextToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // QQ and QZone, the two WeChat targets and DingTalk get a bracketed
                            // app name; any other platform keeps the generic wording in the
                            // install hint.
                            String platformName = "相关应用";
                            switch (share_media) {
                                case QZONE:
                                case QQ:
                                    platformName = "【QQ】";
                                    break;
                                case WEIXIN_CIRCLE:
                                case WEIXIN:
                                    platformName = "【微信】";
                                    break;
                                case DINGTALK:
                                    platformName = "【钉钉】";
                                    break;

                            }
                            ToastUtils.showTextToast("请检查您是否已经安装" + platformName);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showTextToast("取消分享");
                        }
                    };
        }
    }

    private void createLiveChatHelper() {
        // Builds the chat helper from the room data and control bar; its sendCommand,
        // sendGroupMessage and closeRoom are what the rest of this class calls.
        liveChatHelper = new LiveMessageController(roomEntity, liveController, activity);
    }

    public void stopLiveChatHelper() {
        // Calls submitTeacherEnter on the chat helper; does nothing if the helper has not been
        // created yet.
        if (liveChatHelper != null) {
            liveChatHelper.submitTeacherEnter();
        }
    }

    /**
     * Every handler that toggles a room flag follows the same steps: read the flag, store the
     * flipped value in roomEntity, update the control bar and session, then send the matching
     * status command to students.
     */
    private LiveController.EmptyControlListener controlListener = new LiveController.EmptyControlListener() {

        /** 禁言, 禁语音, 禁视频 等回调 */
        @Override
        public void onForbiddenWordClicked() {
            super.onForbiddenWordClicked();

            // Trace: forbidden_comment 0 gives a local true, toggledEnabled false, stores 1, sends
            // typeTwo and shows the closed-answering state; any non-zero value is stored back as 0
            // and sends typeOne.
            boolean forbidden_comment = roomEntity.forbidden_comment == 0;
            boolean toggledEnabled = !forbidden_comment;

            roomEntity.forbidden_comment = forbidden_comment ? 1 : 0;

            // 切换禁止发言图标状态
            liveController.setForbiddenWordEnabled(toggledEnabled);
            if (liveChatHelper != null) {
                liveChatHelper.sendCommand(
                        toggledEnabled ? StudentInstructionStatusRequest.typeOne :
                                       StudentInstructionStatusRequest.typeTwo);
            }

            if (toggledEnabled) {
                // 变更为关闭问题
                liveController.showSpeakingState();
                liveController.setLeaveMessage("回复学生");
            } else {
                // 变更为添加问题
                liveController.showCloseAnswering();
                liveController.setLeaveMessage("提问关闭");
            }
        }

        /** 翻转图像 */
        @Override
        public void onMirrorFlipClicked() {
            super.onMirrorFlipClicked();

            // Inverts the current mirror state and confirms the change with a toast.
            setMirrorFlip(!mirrorFlip, true);
        }

        /** 发消息, 留言 */
        @Override
        public void onLeaveMessageClicked() {
            super.onLeaveMessageClicked();
            // Messages can only be written while comments are allowed. The time check blocks
            // sending for retryIntervalMs after forbiddenTime: with forbiddenTime 5000,
            // retryIntervalMs 10000 and a clock of 12000, 7000 < 10000, so the warning toast is
            // shown.
            if (roomEntity.forbidden_comment == 0) {
                if (SystemClock.elapsedRealtime() - liveChatHelper.forbiddenTime < liveChatHelper.retryIntervalMs) {
                    ToastUtils.showTextToast("由于发送过敏感言论，当前禁言10秒钟");
                    return;
                }

                InputDialog
                        .newInstance(false, "给学生说点什么…", 50, inputText -> sendChatMessage(inputText))
                        .showDialog(activity);
            }
        }

        /** 切换语音 */
        @Override
        public void onVoiceClicked() {
            super.onVoiceClicked();

            // Despite its name, the local is true when audio is allowed. Disabling mutes the whole
            // session and sends typeFour; enabling unmutes it and sends typeThree.
            boolean forbidden_comment = roomEntity.forbidden_audio == 0;
            boolean toggledEnabled = !forbidden_comment;

            roomEntity.forbidden_audio = forbidden_comment ? 1 : 0;

            liveController.setVoiceEnabled(toggledEnabled);


            liveSession.setMuteAudio(!toggledEnabled);

            if (liveChatHelper != null) {
                liveChatHelper.sendCommand(
                        toggledEnabled ? StudentInstructionStatusRequest.typeThree :
                                       StudentInstructionStatusRequest.typeFour);
            }
        }

        /** 关闭直播间 */
        @Override
        public void onCloseClicked() {
            // The room is only closed after the user picks an option and confirms it in the quit
            // dialog.
            showQuitDialog();
        }

        @Override
        public void onShareClicked() {
            shareLive(roomEntity);
        }

        @Override
        public void onAnswerSubmitted(long qid, String answer) {
            super.onAnswerSubmitted(qid, answer);
        }

        @Override
        public void onCameraClicked() {
            super.onCameraClicked();

            // Trace: forbidden_video 0 gives toggledEnabled false, stores 1, stops video, shows
            // the overlay and sends typeSix; any other value starts video, hides the overlay and
            // sends typeFive.
            boolean forbidden_video = roomEntity.forbidden_video == 0;
            boolean toggledEnabled = !forbidden_video;

            roomEntity.forbidden_video = forbidden_video ? 1 : 0;

            liveController.setCameraEnabled(toggledEnabled);
            if (toggledEnabled) {
                liveSession.startVideo();
                cameraForbiddenView.setVisibility(View.GONE);
            } else {
                liveSession.stopVideo();
                cameraForbiddenView.setVisibility(View.VISIBLE);
            }

            if (liveChatHelper != null) {
                liveChatHelper.sendCommand(
                        toggledEnabled ? StudentInstructionStatusRequest.typeFive :
                                       StudentInstructionStatusRequest.typeSix);
            }
        }

        @Override
        public void onChangeCameraClicked() {
            super.onChangeCameraClicked();

            // Switching is refused while video is forbidden, since the camera is stopped.
            boolean forbidden_video = roomEntity.forbidden_video == 1;
            if (forbidden_video) {
                ToastUtils.showTextToast("关闭摄像头状态无法切换");
                return;
            }

            if (liveSession != null) {
                liveSession.switchCamera();
                // After a switch the mirror state follows the new facing: front turns it on, back
                // turns it off, without a toast.
                setMirrorFlip(liveSession.isFrontCamera(), false);
            }
        }
    };

    @Override
    public void onFailure(Request2 request2, String error_msg) {
        // Shared failure path for closeRoom: shows the error text and clears the loading dialog,
        // leaving the activity open.
        ToastUtils.showTextToast(error_msg);
        dismissLoading();
    }

    @Override
    public void onResponse(Request2 request2, AbsResult response) {
        // Only type 569 is handled. endLiveOnClose is set by the quit dialog before closeRoom
        // runs, so it decides whether the summary screen opens before the activity finishes.
        if (response.getR()) {
            switch (request2.getType()) {
                case 569:
                    liveChatHelper.closeRoom();
                    if (endLiveOnClose) {
                        LiveOverInfoActivity.startForTeach(activity, roomEntity.liveId, roomEntity.if_teach);
                    }
                    activity.finish();
                    break;
            }
        } else {
            ToastUtils.showTextToast(response.getMsg());
        }
        dismissLoading();
    }

    public void onPause() {

    }

    public void onKeyboardResult(int requestCode, int resultCode, Intent data) {
        // Only results from the keyboard screen started with requestCodeInput that report
        // RESULT_INPUT are handled; others are ignored.
        if (requestCode == requestCodeInput && resultCode == LiveKeyboardActivity.RESULT_INPUT) {
            if (data != null) {
                String content = data.getStringExtra("KEY_INPUT_CONTENT");
                // Empty or whitespace-only input is rejected with a toast; newlines become spaces,
                // so "hi\nthere" is sent as "hi there".
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showTextToast("不可以发送空消息");
                    return;
                }
                content = content.replace("\n", " ");
                liveChatHelper.sendGroupMessage(content);
            }
        }
    }

    /** 发送聊天消息 */
    @SensorsDataInstrumented
    private void sendChatMessage(String inputText) {
        // Blank or whitespace-only text is rejected; trackTabHost is called with the input on both
        // paths.
        if (TextUtils.isEmpty(inputText) || TextUtils.isEmpty(inputText.trim())) {
            ToastUtils.showTextToast("不可以发送空消息");
            SensorsDataAutoTrackHelper.trackTabHost(inputText);
            return;
        }

        liveChatHelper.sendGroupMessage(inputText);
        SensorsDataAutoTrackHelper.trackTabHost(inputText);

    }

    /** 结束直播弹出窗 */
    public void showQuitDialog() {
        // Both choices require a second confirmation. "Leave for now" sets endLiveOnClose false
        // and sends action 1; "End" sets it true and sends action 0, which later opens the summary
        // screen.
        LiveQuitRoomDialog
                .newInstance(
                        new LiveQuitRoomDialog.OnQuitRoomClickListener() {
                            @Override
                            public void onAfk() {
                                ActionWarnDialog dialog =
                                        ActionWarnDialog.createWithContent("您确定要暂时离开吗？离开后可重新进入直播教室。");
                                dialog.setOutsideCancelable(false);
                                dialog.setCallBack(
                                        dialog.new CallBack() {
                                            @Override
                                            public void onConfirm() {
                                                endLiveOnClose = false;
                                                closeRoom(1);
                                            }
                                        });
                                dialog.showDialog(activity);
                            }

                            @Override
                            public void onEnd() {
                                ActionWarnDialog dialog =
                                        ActionWarnDialog.createWithContent("确定要结束直播吗？结束后将无法再重新进入直播间！");
                                dialog.setOutsideCancelable(false);
                                dialog.setCallBack(
                                        dialog.new CallBack() {
                                            @Override
                                            public void onConfirm() {
                                                endLiveOnClose = true;
                                                closeRoom(0);
                                            }
                                        });
                                dialog.showDialog(activity);
                            }
                        })
                .showDialog(activity);
    }

    public void leaveRoomSilently() {
        // Action 1 matches "leave for now" but runs without dialogs, loading or finishing the
        // activity.
        closeRoomSilently(1);
    }
}
