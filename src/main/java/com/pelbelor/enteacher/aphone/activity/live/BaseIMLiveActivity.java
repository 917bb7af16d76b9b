/*
 * Drives a student's live video room by joining server requests with a Tencent IM group chat, and
 * leaves the screen itself to subclasses through abstract hooks and liveController. The flow
 * starts when a subclass calls requestLiveInfo. The code 564 reply is decrypted into imInfo,
 * stored as liveRoomInfo, and used to start the IM SDK. A successful IM login then enters the room
 * on the server and joins the group. Incoming group and C2C messages are filtered by room, sender
 * and live id, then posted to dispatchImMessage, which updates liveController. Follow, praise,
 * answer and exit actions send coded requests whose replies come back through onRequestSuccess;
 * liveSkipInfo must be set before any request is built.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.live.LiveSkipEntity;
import com.pelbelor.enteacher.aphone.entity.live.NameContentEntity;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.entity.live.ReqLiveStar;
import com.pelbelor.enteacher.aphone.entity.live.ReqTeacherAttention;
import com.pelbelor.enteacher.aphone.helper.SpanBuilder;
import com.pelbelor.enteacher.aphone.im.ImEventListener;
import com.pelbelor.enteacher.aphone.im.ImMessageHolder;
import com.pelbelor.enteacher.aphone.im.ImManager;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveAnswerResultEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveTimeLimitedQuestionEn;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.StudentAnswerInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.RsaUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.AiAssistantEntity;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.live.ui.entity.ImageInfo2;
import com.pelbelor.live.ui.entity.RankingItem;
import com.pelbelor.livelib.entity.LiveMsgType;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.tim.util.log.TimLog;
import com.pelbelor.tim.sdk.bean.ImLiveMsg;
import com.pelbelor.tim.sdk.bean.TimInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.JsonHp;

/**
 * 描述 基本学生端视频直播页
 */

public abstract class BaseIMLiveActivity extends BaseActivity implements RequestCallback2 {
    protected static final int maxRetryCount = 6;
    private static final int MSG_SHOW_LIVE = 1;
    protected static final int defaultRowCount = 3;
    public static final int defaultPageIndex = 1;
    public static String firstLiveKey = "Is_First_Live";
    public static final int liveStatusCode = 62;

    protected LiveController liveController;
    protected boolean isFirstShow = true;
    protected LiveSkipEntity liveSkipInfo;
    protected boolean isTeacherFollowing = false;
    protected boolean isLiveStarted;
    ConnectivityReceiver connectivityReceiver;

    private int praiseStatus;
    protected int closeState;
    protected boolean isPlaying;
    /**
     * Static, so the value is shared by every instance of this activity. It is written only when a
     * send fails with code 80001, in whole seconds since the epoch.
     */
    protected static long lastWarnTime; //最近一次发送消息包含敏感信息的提示时间
    protected int maxAvatarCount = 3; //默认显示头像个数
    /**
     * Becomes true at the end of the first applyLiveInfo call, so the AI ticking and the start
     * countdown run only on that first load, even if room info is applied again.
     */
    private boolean roomInfoLoaded;
    /**
     * Holds the students whose avatars are on screen, at most maxAvatarCount, and is rebuilt on
     * every showStudentAvatars call.
     */
    private List<VoiceLiveRoomEntity.Student> studentList;
    /**
     * Set only from a successful code 564 reply. toggleFollow, togglePraise and the follow
     * callbacks read it without a null check, so they must not run before room data has loaded.
     */
    VoiceLiveRoomEntity liveRoomInfo;
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, which is the
     * main thread, so the delayed MSG_SHOW_LIVE runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs 5000 ms after a TEACHER_CLOSE, TEACHER_LOSE_TEM_MIN or TEACHER_LATE_TEN_MIN
                // message; onDestroy removes any pending copy so the steps never run after the
                // activity is gone.
                case MSG_SHOW_LIVE:
                    isLiveStarted = true;
                    enterRoom();
                    onLiveReady();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private String pendingComment;
    /**
     * Parsed from the decrypted im_info in initImSdk. Every message handler reads its room_id and
     * teacher_account, so it must be non-null before IM callbacks arrive.
     */
    private TimInfo imInfo;

    protected abstract boolean checkLiveStatus();

    /**
     * Called after liveRoomInfo is assigned and IM start-up has begun, so subclasses can read room
     * data at that point.
     */
    protected abstract void onRoomDataLoaded();

    /**
     * Receives the list carried by the code 214 (exit live) reply, after the progress dialog is
     * hidden.
     */
    protected abstract void onShareListLoaded(List<SocializeShareEntity> entities);

    /**
     * Used for a failed code 564 request, for a null 564 payload, and for any reply whose result
     * flag is false.
     */
    protected abstract void showError(String msg);

    /**
     * The teacher hooks and the video hooks below do nothing by default. dispatchImMessage calls
     * them when the matching message type arrives, so subclasses override only the ones they need.
     */
    protected void onTeacherEnter() {

    }

    protected void onTeacherLeave() {

    }

    /**
     * Used both in the welcome text and as the IM nickname set after login.
     */
    protected abstract String getUserName();

    protected abstract String getRoomName();

    /**
     * Receives the integer parsed from a TEACHER_PUSHING message; content that is not a number is
     * dropped silently and this hook is not called.
     */
    protected void onTeacherPushing(int status) {

    }

    /**
     * Called from uiHandler after isLiveStarted is set and enterRoom has run.
     */
    protected void onLiveReady() {
    }

    protected void onTeacherUpdate(int status) {

    }

    protected void onVideoClosed() {

    }

    protected void onVideoOpened() {

    }

    /**
     * Shows the first min(size, maxAvatarCount) students. For example, 5 students with a limit of
     * 3 gives 3 avatars, taken from indexes 0 to 2. A null list leaves both the screen and
     * this.studentList as they were.
     */
    private void showStudentAvatars(List<VoiceLiveRoomEntity.Student> studentList) {
        if (studentList == null) {
            return;
        }
        int maxCount = studentList.size() > maxAvatarCount ? maxAvatarCount : studentList.size();
        List<ImageInfo2> avatarList = new ArrayList<>(maxCount);
        if (this.studentList == null) {
            this.studentList = new ArrayList<>();
        }
        // Cleared before refilling, so this.studentList always mirrors exactly the avatars just
        // passed to setOnlineStudents.
        this.studentList.clear();
        for (int i = 0; i < maxCount; i++) {
            avatarList.add(new ImageInfo2(studentList.get(i).avatar_url));
            this.studentList.add(studentList.get(i));
        }
        liveController.setOnlineStudents(avatarList);
    }

    /**
     * The single point where every room message becomes a UI change. Text and custom IM messages
     * both reach it as a type code plus a content string, which is JSON for the name/content and
     * question types and plain text for notices.
     */
    private void dispatchImMessage(int messageType, String content) {
        NameContentEntity en;
        Log.e("BaseIMLive","收到消息：" + messageType + "::" + content);
        switch (LiveMsgType.valueOf(messageType)) {
            case STUDENT_ENTER:
                try {
                    en = JsonHp.getGson().fromJson(content, NameContentEntity.class);
                    // The full-width colon is appended to the name before SpanBuilder formats the
                    // "name：content" line. Any parse error, including a null name, is caught so
                    // that one bad message cannot stop the stream.
                    en.name = en.name.concat("：");
                    liveController.setImMessage(SpanBuilder.buildNameMessage(en.name, en.content, liveController.getImItemTextSize()));
                    updateOnlineStudents(en.student_avatar_info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case STUDENT_COMMENT:
                try {
                    en = JsonHp.getGson().fromJson(content, NameContentEntity.class);
                    en.name = en.name.concat("：");
                    liveController.setImMessage(SpanBuilder.buildNameMessage(en.name, en.content, liveController.getImItemTextSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TEACHER_COMMENT:
                try {
                    en = JsonHp.getGson().fromJson(content, NameContentEntity.class);
                    en.name = en.name.concat("：");
                    liveController.setImMessage(SpanBuilder.buildNameMessage(en.name, en.content, liveController.getImItemTextSize()));
                    // The span is built a second time so that the chat list and the assistant
                    // bubble each get their own SpannableStringBuilder instance.
                    SpannableStringBuilder sb = SpanBuilder.buildNameMessage(en.name, en.content, liveController.getImItemTextSize());
                    AiAssistantEntity aiEn =
                            new AiAssistantEntity(0, sb);
                    liveController.showAiEntity(aiEn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WARM_FIELD_OVER:
                liveController.stopCountDown();
                liveController.showAiEntity(new AiAssistantEntity(0, content));
                break;
            case TEACHER_CLOSE:
                // closeState 1 marks the teacher as gone; the delayed MSG_SHOW_LIVE then leaves
                // the room five seconds later.
                closeState = 1;
                uiHandler.sendEmptyMessageDelayed(MSG_SHOW_LIVE, 5000);
                break;
            case TEACHER_LOSE_TEM_MIN:
            case TEACHER_LATE_TEN_MIN:
                liveController.showAiEntity(new AiAssistantEntity(0, content));
                uiHandler.sendEmptyMessageDelayed(MSG_SHOW_LIVE, 5000);
                break;
            case TEACHER_LEAVE:
                showToast("教师稍后回来\n大家不要走开哦~");
                liveController.showAiEntity(new AiAssistantEntity(0, content));
                closeState = 1;
                onTeacherLeave();
                break;
            case TIMED_QUES_END:   // 限时答题结束
                liveController.removeLimitAnswerView();
                break;
            case TEACHER_ENTER:
                liveController.showAiEntity(new AiAssistantEntity(0, content));
                onTeacherEnter();
                break;
            case ILLEGAL_COMMENT:
                showToast("非法评论:" + content);
                break;
            case ROOM_USER_CHANGE:
                try {

                    VoiceLiveRoomEntity.StudentInfo si = JsonHp.getGson().fromJson(content, VoiceLiveRoomEntity.StudentInfo.class);
                    updateOnlineStudents(si);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLOSE_COMMENT: //禁言
                liveController.showCloseAnswering();
                break;
            case OPEN_COMMENT: //解除禁言
                liveController.showSpeakingState();
                break;
            case SYSTEM_TIPS:
                liveController.setImMessage(SpanBuilder.getWarningMessage(content));
                break;
            case CLOSE_VIDEO:
                onVideoClosed();
                liveController.showCameraClosed();
                break;
            case OPEN_VIDEO:
                onVideoOpened();
                liveController.hideStatus();
                break;
            case TEACHER_PUSHING:
                try {
                    // A non-numeric payload throws inside Integer.valueOf and is swallowed here,
                    // so onTeacherPushing simply is not called.
                    int state = Integer.valueOf(content);
                    onTeacherPushing(state);
                } catch (Exception e) {

                }

                break;
            case REPORT_STUDENT_LEAVE_ROOM:  //学生退出直播间
                break;
            case TEACHER_FORBID_ONE_STUDENT:  //禁言一个学生
                try {
                    // The content is the uid of the student being muted. Only the client whose
                    // OAuth user id matches switches to the muted state, and the others ignore the
                    // message.
                    long uid = Long.valueOf(content);
                    if (OauthApplicationLike.getUserId() == uid) {
                        liveController.showCloseAnswering();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TEACHER_CANCEL_FORBID_ONE_STUDENT:  //解除禁言一个学生
                try {
                    long uid = Long.valueOf(content);
                    if (OauthApplicationLike.getUserId() == uid) {
                        liveController.showSpeakingState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TEACHER_END_QUESTION:
                liveController.clearAiView();
                break;
            case TEACHER_SEND_QUESTION:   // 推送限时题
                try {
                    LiveTimeLimitedQuestionEn liveTimeLimitedQuestionEn = JsonHp.getGson().fromJson(content, LiveTimeLimitedQuestionEn.class);

                    AiAssistantEntity e = new AiAssistantEntity();
                    e.optionNumbers = liveTimeLimitedQuestionEn.number_of_options;
                    e.questionId = liveTimeLimitedQuestionEn.live_question_id;
                    // Type 5 tells the controller to show the timed-question answer view with the
                    // given option count and question id. Type 6 is used for the result view
                    // below.
                    e.type = 5;
                    liveController.showAiEntity(e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RECEIVE_QUESTION_RESULT:  // 限时答题结果分发
                try {
                    LiveAnswerResultEntity liveAnswerResultEntity = JsonHp.getGson().fromJson(content, LiveAnswerResultEntity.class);
                    boolean isNeurLive = false;
                    AiAssistantEntity e = new AiAssistantEntity();
                    // The result is shown only if the current user appears in student_info_list.
                    // answerResult comes from that user's entry, while the correct and error counts are
                    // room-wide totals.
                    if (liveAnswerResultEntity.student_info_list != null && liveAnswerResultEntity.student_info_list.size() > 0) {
                        for (StudentAnswerInfo item : liveAnswerResultEntity.student_info_list) {
                            if (OauthApplicationLike.getUserId() == item.uid) {
                                isNeurLive = true;
                                e.answerResult = item.if_right;
                                break;
                            }
                        }
                        if (isNeurLive) {
                            e.rightCount = liveAnswerResultEntity.correct_number;
                            e.wrongCount = liveAnswerResultEntity.error_number;
                            e.type = 6;
                            liveController.showAiEntity(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Plain text elements are treated as chat comments. The sender is compared case-sensitively
     * with the teacher account to choose TEACHER_COMMENT or STUDENT_COMMENT, while custom messages
     * compare sender accounts ignoring case.
     */
    private void handleTextMessage(TIMMessage timMessage, TIMTextElem textElem) {
        String content = textElem.getText();
        String sender = timMessage.getSender();
        String senderNickName = timMessage.getSenderNickname();
        int messageType = sender.equals(imInfo.teacher_account) ? LiveMsgType.TEACHER_COMMENT.typeValue() : LiveMsgType.STUDENT_COMMENT.typeValue();
        // The comment is handed to liveController.post rather than dispatched inline, so the UI
        // work is done through the controller instead of on the IM callback's thread.
        liveController.post(() -> dispatchCommentMessage(messageType, senderNickName, content));
    }

    private void handleCustomMessage(TIMMessage timMessage, TIMCustomElem customElem) {
        String sender = timMessage.getSender();
        byte[] data = customElem.getData();
        // Custom element bytes are decoded as UTF-8 JSON and expected to map onto ImLiveMsg, which
        // holds a type, the live id and the content.
        String content = new String(data, Charset.forName("UTF-8"));
        Log.e("BaseIM","IM自定义消息：" + content);
        try {
            ImLiveMsg msg = JsonHp.getGson().fromJson(content, ImLiveMsg.class);
            if (msg == null) {
                Log.e("BaseIM","收到非ImLiveMsg类型的消息，已丢弃");
                return;
            }
            // Messages for another live id are dropped, so a group shared by several lives only
            // affects the current one.
            if (msg.live_id != liveSkipInfo.live_id) {
                Log.e("BaseIM","收到liveId=" + msg.live_id + "的消息，已丢弃");
                return;
            }
            int type = msg.type;
            // Entrance, comment and leave messages may come from any member. Every other type must
            // come from the teacher account; for example, a CLOSE_VIDEO message sent by a student
            // is logged and ignored.
            boolean ignoreEntranceMsg = type == LiveMsgType.STUDENT_ENTER.typeValue() || type == LiveMsgType.TEACHER_COMMENT.typeValue() || type == LiveMsgType.STUDENT_COMMENT.typeValue() || type == LiveMsgType.REPORT_STUDENT_LEAVE_ROOM.typeValue();
            if (!ignoreEntranceMsg) {  //除学生进入、评论、离开等消息外，其余消息只处理教师账号发送的
                if (sender.equalsIgnoreCase(imInfo.teacher_account)) {
                    liveController.post(() -> dispatchLiveMsg(msg));
                } else {
                    Log.e("BaseIM","收到【" + sender + "】发送的type=" + msg.type + "的消息，非教师账号【" + imInfo.teacher_account + "】，已丢弃");
                }
            } else {
                liveController.post(() -> dispatchLiveMsg(msg));
            }
        } catch (Throwable e) {
            Log.e("BaseIM","自定义消息处理过程中发生错误：" + e.getMessage());
        }
    }

    private void handleTimMessage(TIMMessage timMessage) {
        if (timMessage == null) return;
        int elementCount = timMessage.getElementCount();
        // Each element is handled on its own, so a message carrying both a text element and a
        // custom element is dispatched twice. Other element types are skipped.
        for (int index = 0; index < elementCount; index++) {
            TIMElem element = timMessage.getElement(index);
            TIMElemType type = element.getType();
            if (type == TIMElemType.Text) {
                handleTextMessage(timMessage, (TIMTextElem) element);
            } else if (type == TIMElemType.Custom) {
                handleCustomMessage(timMessage, (TIMCustomElem) element);
            }
        }
    }

    /**
     * Lines are joined without separators, so "a" followed by " b" becomes "a b". The reader uses
     * the platform default charset. On an IOException the partial text is discarded and an empty
     * string is returned, and the result is trimmed.
     */
    public static String readAssetFile(Context mContext, String path) {
        StringBuilder sb = new StringBuilder();
        AssetManager assets = mContext.getAssets();
        String line;
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assets.open(path)));
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString().trim();
    }

    /**
     * Converts a text comment into the same {"name","content"} JSON that custom messages carry, so
     * dispatchImMessage can parse both kinds with one path.
     */
    private void dispatchCommentMessage(int messageType, String name, String content) {
        // Escaping keeps the JSON valid: a nickname such as a"b becomes a\"b. A null name is
        // formatted as the text null inside the quotes.
        String json = String.format(Locale.CHINA, "{\"name\":\"%s\",\"content\":\"%s\"}", escapeJson(name), escapeJson(content));
        dispatchImMessage(messageType, json);
    }

    //转义反斜杠和双引号，避免昵称或评论内容破坏拼接出的json
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslashes added for the quotes.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void dispatchLiveMsg(ImLiveMsg msg) {
        dispatchImMessage(msg.type, msg.content);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, which checks for null, so the receiver
     * lives exactly as long as the activity.
     */
    private void registerNetworkReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // A toast appears only when no network reports CONNECTED, or when the connectivity
                // service is missing. The first connected network ends the check without any
                // message.
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                for (int i = 0; i < info.length; i++) {
                    NetworkInfo.State status = info[i].getState();
                    if (NetworkInfo.State.CONNECTED == status) {
                        return;
                    }
                }
            }
            showToast("网络已断开...");
        }
    }

    private void sendGroupMessage(final String content) {
        // Windows line breaks become a space, then any other newline is removed, so
        // "hi\r\nthere\nyou" is sent as "hi thereyou" to the IM group for this room.
        String message = content.replace("\r\n", " ").replace("\n", "");
        ImManager.sendTextMessage(TIMConversationType.Group, imInfo.room_id, message);
    }

    protected void sendComment(final String message) {
        sendGroupMessage(message);
    }

    private void updateCountdown(int currentSecond, int startTime) {
        // The countdown is shown only when more than one second remains. For example, a start of
        // 1000 with a current time of 990 starts a 10-second countdown, while 1 or less shows
        // nothing.
        int seconds = startTime - currentSecond;
        if (seconds > 1) {
            liveController.startCountDown(seconds);
        }
    }

    protected void applyLiveInfo(VoiceLiveRoomEntity rspLiveEntity) {
        if (rspLiveEntity.student_avatar_info != null) {
            // viewer_count is cast to int for the online total, and the avatar row uses only the
            // first maxAvatarCount students.
            liveController.setOnLineStudentNum((int) rspLiveEntity.student_avatar_info.viewer_count);
            showStudentAvatars(rspLiveEntity.student_avatar_info.student_info_list);
        }
        if (!roomInfoLoaded) {
            liveController.startAiTicking();
            updateCountdown((int) rspLiveEntity.current_time_second, (int) rspLiveEntity.start_time);
        }
        if (!TextUtils.isEmpty(rspLiveEntity.room_tips)) {
            liveController.setImMessage(SpanBuilder.getWarningMessage(rspLiveEntity.room_tips));
        }
        RankingItem headerInfo = new RankingItem();
        headerInfo.imagePath = rspLiveEntity.teacher_avatar_url;
        headerInfo.name = rspLiveEntity.teacher_name;
        headerInfo.fans = (int) rspLiveEntity.attention_count;
        liveController.setTeacherInfo(headerInfo);
        liveController.setFollowVisible(true);
        // if_attention 1 shows the followed style and any other value shows the follow button;
        // onFollowSuccess and onUnfollowSuccess repeat the same two styles.
        if (rspLiveEntity.if_attention == 1) {//已经关注
            ((TextView) liveController.getFollowTeacherView()).setText("已关注");
            ((TextView) liveController.getFollowTeacherView()).setTextColor(Color.WHITE);
            ((TextView) liveController.getFollowTeacherView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_00d5c8_14dp));
        } else {
            ((TextView) liveController.getFollowTeacherView()).setText("关注");
            ((TextView) liveController.getFollowTeacherView()).setTextColor(Color.parseColor("#89CB26"));
            ((TextView) liveController.getFollowTeacherView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.live_teacher_follow_bg));
        }
        // praiseStatus keeps the praise state from load time, and sendPraiseStatus later compares
        // the liked state against it. Once a like has been recorded, the star view is disabled.
        praiseStatus = rspLiveEntity.if_praise;
        if (praiseStatus == 1) {
            liveController.setStarred(true);
            liveController.getStarView().setEnabled(false);
        } else {
            liveController.setStarred(false);
        }
        if (rspLiveEntity.forbidden_comment == 1) {//禁言
            liveController.showCloseAnswering();
        } else {  //不禁言
            liveController.showSpeakingState();
        }
        roomInfoLoaded = true;
    }

    protected void showWelcome() {
        AiAssistantEntity entity = new AiAssistantEntity(0, "欢迎" + getUserName() + "进入直播间");
        liveController.showAiEntity(entity);
    }

    /**
     * Code 623 submits a timed-question answer; success only shows a toast and the result arrives
     * later as a RECEIVE_QUESTION_RESULT message.
     */
    protected void submitAnswer(long liveId, long liveQuesId, String answer, long addUid) {
        sendRequest(RequestFactory.create(623, liveId, liveQuesId, answer, addUid), this);
    }

    /**
     * Called only after a successful IM login. Code 704 replies have no case in onRequestSuccess,
     * so only failures become visible, as a toast.
     */
    protected void requestEnterRoom() {
        ReqLive param = new ReqLive();
        param.live_id = liveSkipInfo.live_id;

        sendRequest(RequestFactory.create(704, param), this);
    }

    protected void requestLeaveRoom() {
        ReqLive param = new ReqLive();
        param.live_id = liveSkipInfo.live_id;
        sendRequest(RequestFactory.create(703, param), this);
    }

    private void updateOnlineStudents(VoiceLiveRoomEntity.StudentInfo studentInfo) {
        if (studentInfo == null) {
            return;
        }
        liveController.setOnLineStudentNum((int) studentInfo.viewer_count);
        showStudentAvatars(studentInfo.student_info_list);
    }

    protected void enterRoom() {
        // Runs when the live has ended for this viewer: the room is left on the server and in IM.
        requestLeaveRoom();
        if (imInfo != null) {
            ImManager.quitGroup2(imInfo.room_id);
        }
        ImManager.logout();
    }

    private boolean watchOverSent = false;

    /**
     * watchOverSent makes the end screen open at most once, even if a status-3 reply arrives more
     * than once. Failures to open it are ignored.
     */
    protected void onLiveOver(long teacher_uid) {
        //跳转结束界面
        if (!watchOverSent) {
            watchOverSent = true;
            try {
                LiveWatchOverInfoActivity.start(this, liveSkipInfo.live_id, isTeacherFollowing);
            } catch (Exception e) {
            }
        }
    }

    protected void onFollowSuccess() {
        liveRoomInfo.if_attention = 1;
        liveController.getFollowTeacherView().setEnabled(true);
        ((TextView) liveController.getFollowTeacherView()).setText("已关注");
        ((TextView) liveController.getFollowTeacherView()).setTextColor(Color.WHITE);
        ((TextView) liveController.getFollowTeacherView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_00d5c8_14dp));
        // The count is pre-incremented and stored back into liveRoomInfo before being cast for
        // display, so later unfollows decrement from the updated value.
        liveController.setFansCount((int) ++liveRoomInfo.attention_count);
    }

    protected void onUnfollowSuccess() {
        liveRoomInfo.if_attention = 0;
        liveController.setFollowVisible(true);
        liveController.getFollowTeacherView().setEnabled(true);
        ((TextView) liveController.getFollowTeacherView()).setText("关注");
        ((TextView) liveController.getFollowTeacherView()).setTextColor(Color.parseColor("#89CB26"));
        ((TextView) liveController.getFollowTeacherView()).setBackgroundDrawable(getResources().getDrawable(R.drawable.live_teacher_follow_bg));
        // The decrement is clamped at zero; for example, a count of 0 stays 0 instead of showing
        // -1.
        int count = (int) liveRoomInfo.attention_count - 1;
        liveRoomInfo.attention_count = count >= 0 ? count : 0;
        liveController.setFansCount((int) liveRoomInfo.attention_count);
    }

    //退出直播间请求
    protected void exitLive() {
        showProgressDialog();
        // Code 214 is sent with liveStatusCode, 62. Its success reply hides this progress dialog
        // and passes the returned list to onShareListLoaded.
        sendRequest(RequestFactory.create(214, liveStatusCode), this);
    }

    /**
     * 用户操作,切换主播的关注状态
     */
    protected void toggleFollow() {
        ReqTeacherAttention req = new ReqTeacherAttention();
        // The request carries the current status before it changes: if_attention 0 sends 0, and
        // the 707 success handler then flips it to 1 and runs onFollowSuccess. The view stays
        // disabled until a success callback enables it again.
        req.status = liveRoomInfo.if_attention;
        req.teacher_uid = liveRoomInfo.teacher_uid;
        req.live_id = liveRoomInfo.liveId;
        liveController.getFollowTeacherView().setEnabled(false);
        sendRequest(RequestFactory.create(707, req), this);
    }

    private void sendPraiseStatus() {
        // A request is sent only when the liked state in liveRoomInfo differs from praiseStatus.
        // It carries praiseStatus, and a success reply disables the star.
        if (liveRoomInfo == null || liveRoomInfo.if_praise == praiseStatus) {
            return;
        }
        ReqLiveStar request = new ReqLiveStar();
        request.live_id = liveSkipInfo.live_id;
        request.status = praiseStatus;
        sendRequest(RequestFactory.create(706, request), this);
    }

    //用户操作，切换点赞状态
    protected void togglePraise() {
        // The praise count is kept at zero or above on unlike. The change is applied locally
        // before any server reply.
        if (liveRoomInfo.if_praise == 1) {
            liveRoomInfo.if_praise = 0;
            liveController.setStarred(false);
            liveRoomInfo.praise_count--;
            if (liveRoomInfo.praise_count < 0) {
                liveRoomInfo.praise_count = 0;
            }
        } else {
            liveRoomInfo.if_praise = 1;
            liveController.setStarred(true);
            liveRoomInfo.praise_count++;
        }
        sendPraiseStatus();
    }

    @Override
    public void onRequestFail(Request2 request2, String errMsg) {
        // Only a failed room-info request (code 564) reaches showError; every other failure is a
        // toast.
        if (request2.getRequestCode() == 564) {
            showError(errMsg);
            return;
        }
        showToast(errMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult absResult) {
        // A false result flag on any request code goes to showError with the server message
        // instead of the switch.
        if (absResult.getR()) {
            switch (request2.getRequestCode()) {
                case 564:  //请求直播信息
                    VoiceLiveRoomEntity rspLiveEntity = (VoiceLiveRoomEntity) absResult.getT();
                    if (rspLiveEntity == null) {
                        showError("加载数据出错");
                        return;
                    }
                    rspLiveEntity.liveId = liveSkipInfo.live_id;
                    // Status 3 means the live has ended, so the end screen is opened and this
                    // activity finishes before any IM set-up.
                    if (rspLiveEntity.status == 3) {
                        //直播结束了
                        onLiveOver(rspLiveEntity.teacher_uid);
                        finish();
                        return;
                    }
                    try {
                        // If decryption throws, im_info keeps its raw value, and initImSdk then
                        // tries to parse that value as JSON.
                        rspLiveEntity.im_info = RsaUtils.decryptByPrivateKey(rspLiveEntity.im_info, "YOUR_RSA_PRIVATE_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // liveRoomInfo is assigned before initImSdk so that IM callbacks and user
                    // toggles see the loaded room.
                    liveRoomInfo = rspLiveEntity;
                    initImSdk(rspLiveEntity);
                    onRoomDataLoaded();
                    break;
                case 214:  //退出直播间请求
                    hideProgressDialog();
                    onShareListLoaded((List<SocializeShareEntity>) absResult.getT());
                    break;
                case 707:
                    if (absResult.getR()) {
                        liveRoomInfo.if_attention = liveRoomInfo.if_attention == 0 ? 1 : 0;
                        if (liveRoomInfo.if_attention == 1) {//关注
                            showToast("关注成功");
                            onFollowSuccess();
                        } else {//取消关注
                            showToast("取消关注成功");
                            onUnfollowSuccess();
                        }
                    } else {
                        showToast(absResult.getMsg());
                    }
                    break;
                case 706:
                    if (absResult.getR()) {
                        liveController.setStarred(true);
                        liveController.getStarView().setEnabled(false);
                    } else {
                        showToast(absResult.getMsg());
                    }
                    break;
                case 623:
                    showToast("提交成功");
                    break;
                case 705:
                    Log.e("BaseIM", absResult.getJson());
                    ImMessageHolder entity = (ImMessageHolder) absResult.getT();
                    // Status 1 sends pendingComment to the group when it is not empty; any other
                    // status shows the message text that the server returned.
                    if (entity.status == 1) {
                        if (!TextUtils.isEmpty(pendingComment)) {
                            sendGroupMessage(pendingComment);
                        }
                    }else {
                        showToast(entity.data);
                    }
                    break;
            }
        } else {
            showError(absResult.getMsg());
        }
    }

    protected void initImSdk(VoiceLiveRoomEntity rspLiveEntity) {
        // Start-up is tied to the main thread, so calling this method from any other thread throws
        // at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("请在主线程初始化tim");
        }
        try {
            imInfo = JsonHp.getGson().fromJson(rspLiveEntity.im_info, TimInfo.class);
        } catch (Throwable e) {
            ToastUtils.showTextToast("消息系统配置错误");
            return;
        }
        // init must come before login2 at the end of this method. Joining the group and entering
        // the room wait for onLoginResult, so no room messages arrive before login succeeds.
        ImManager.init(getApplicationContext(), imInfo.app_key, false, new ImEventListener() {
            @Override
            public void onConnectionChanged(boolean isConnectOn) {
                super.onConnectionChanged(isConnectOn);
                Log.e("BaseIM",isConnectOn ? "网络已连接" : "网络已断开");
            }
            @Override
            public void onGroupMessage(TIMMessage timMessage) {
                super.onGroupMessage(timMessage);
                String conevrsationId = timMessage.getConversation().getPeer();
                if (TextUtils.isEmpty(conevrsationId)) {
                    return;
                }
                // Only messages whose conversation peer matches this room, ignoring case, go on to
                // handleTimMessage; empty peers are dropped.
                if (conevrsationId.equalsIgnoreCase(imInfo.room_id)) {
                    handleTimMessage(timMessage);
                }
            }

            @Override
            public void onTopicStatus(String topicId, boolean isSuccess) {
                super.onTopicStatus(topicId, isSuccess);
                if (isSuccess) {
                    LiveLog.error(String.format(Locale.CHINA, "加群%s成功", topicId));
                } else {
                    LiveLog.error(String.format(Locale.CHINA, "加群%s失败", topicId));
                }
            }

            @Override
            public void onC2CMessage(TIMMessage timMessage) {
                super.onC2CMessage(timMessage);
                if (timMessage.getConversation() == null) {
                    return;
                }
                String peer = timMessage.getConversation().getPeer();
                if (TextUtils.isEmpty(peer)) {
                    return;
                }
                if (peer.equalsIgnoreCase(imInfo.room_id)) {
                    handleTimMessage(timMessage);
                }
            }

            @Override
            public void onLoginResult(boolean isSuccess, String id) {
                super.onLoginResult(isSuccess, id);
                if (isSuccess) {
                    // The server is told about entry first, then the nickname is set and the group
                    // is joined, all only after a successful login.
                    requestEnterRoom();
                    ImManager.updateNickName(getUserName());
                    ImManager.joinGroup(imInfo.room_id);
                    Log.e("BaseIM","Im上线了");
                } else {
                    Log.e("BaseIM","Im下线了");
                }
            }

            @Override
            public void onSendResult(boolean success, int code, TIMMessage timMessage) {
                super.onSendResult(success, code, timMessage);
                if (!success) {
                    //如果code==80001 当前发送的消息内容含有敏感信息
                    if (code == 80001) {
                        // The time is stored in seconds, not milliseconds.
                        lastWarnTime = System.currentTimeMillis() / 1000;
                        showToast("消息包含敏感信息，请修正后重新发送");
                    }
                   TimLog.log(timMessage.getCustomStr());
                }
            }
        });
        ImManager.login2(imInfo.account, imInfo.token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pending MSG_SHOW_LIVE callbacks are removed so that enterRoom cannot run after the
        // activity is destroyed.
        uiHandler.removeMessages(MSG_SHOW_LIVE);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    /**
     * 请求直播间信息
     */
    protected void requestLiveInfo() {
        ReqLive param = new ReqLive();
        param.live_id = liveSkipInfo.live_id;

        // Only live_id is passed to the request factory; the reply is handled in the 564 case of
        // onRequestSuccess, which starts the whole IM flow.
        sendRequest(RequestFactory.create(564, param.live_id), this);
    }
}
