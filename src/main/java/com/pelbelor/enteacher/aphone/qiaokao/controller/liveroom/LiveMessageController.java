/*
 * Connects a live-room screen to an IM group. It logs in on construction, filters incoming group
 * messages, and turns them into comments, online-student updates, toasts, tips or a room shutdown
 * on the shared LiveController. The constructor must run on the main thread: it posts the room
 * tips, parses the IM settings from roomEntity.im_info and logs in, and the login callback then
 * reports teacher entry and joins the group. Incoming messages pass filters on group id, live id
 * and sender before being posted to liveController and routed by dispatchMessage. sendGroupMessage
 * sends outgoing text, sendCommand sends server commands, and closeRoom leaves the group and logs
 * out.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller.liveroom;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.im.ImEventListener;
import com.pelbelor.enteacher.aphone.im.ImManager;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveOverInfoActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.CommentMsgEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.livemessage.LiveMessageSender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.livelib.entity.LiveMsgType;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.tim.sdk.bean.ImLiveMsg;
import com.pelbelor.tim.sdk.bean.TimInfo;
import com.pelbelor.tim.util.log.TimLog;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Locale;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.JsonHp;

public class LiveMessageController {
    /**
     * Holds SystemClock.elapsedRealtime() of the last send rejected with code 80001, as set by
     * showSendError; it stays 0 until then.
     */
    public long forbiddenTime;
    public long retryIntervalMs = 10 * 1000L;
    private FragmentActivity activity;
    private LiveController liveController;
    private TimInfo timInfo;
    private VoiceLiveRoomEntity roomEntity;

    public LiveMessageController(VoiceLiveRoomEntity roomEntity, LiveController liveController, FragmentActivity activity) {

        this.roomEntity = roomEntity;
        this.liveController = liveController;
        this.activity = activity;
        LiveMessageSender.sendTipsMessage(liveController, roomEntity.room_tips);
        initIm();
    }


    /**
     * Routes by the enum ordinal of LiveMsgType.valueOf(type), not by the raw type value, so
     * reordering the enum's constants changes which branch runs. Both text comments (through
     * postComment) and custom IM messages end up here.
     */
    private void dispatchMessage(int type, String messageContent) {
        LiveLog.error("收到消息：" + type + "::" + messageContent);
        // 按消息类型在 LiveMsgType 中的序号分发
        int ordinal = LiveMsgType.valueOf(type).ordinal();
        switch (ordinal) {
            case 1:
            case 5:
            case 4:
                CommentMsgEntity msgEntity;
                try {
                    // Ordinals 1, 4 and 5 carry a JSON comment. Unparsable JSON, a null entity or
                    // a missing name are dropped silently. The name gets a full-width colon
                    // appended for display, so "Li" becomes "Li：".
                    msgEntity = JsonHp.getGson().fromJson(messageContent, CommentMsgEntity.class);
                } catch (Throwable ignored) {
                    break;
                }
                if (msgEntity == null) {
                    break;
                }
                if (msgEntity.name == null) {
                    break;
                }
                msgEntity.name = msgEntity.name + "：";
                LiveMessageSender.sendCommentMessage(liveController, msgEntity);
                // A comment can also carry student avatar info, which refreshes the online list.
                if (liveController != null && msgEntity.student_avatar_info != null) {
                    LiveMessageSender.updateOnlineStudents(liveController, msgEntity.student_avatar_info);
                }
                break;
            case 6:
                liveController.stopCountDown();
                break;
            case 18:
                // Ordinal 18 carries one student's info as JSON and updates the online list.
                VoiceLiveRoomEntity.StudentInfo studentInfo = JsonHp.getGson().fromJson(messageContent, VoiceLiveRoomEntity.StudentInfo.class);
                if (liveController != null && studentInfo != null) {
                    LiveMessageSender.updateOnlineStudents(liveController, studentInfo);
                }
                break;
            case 14:
            // Ordinals 0 and 14 show the raw content as a toast.
            case 0:
                ToastUtils.showTextToast(messageContent);
                break;
            case 19:
                // Ordinal 19 ends the session: it leaves the group, opens the live-over screen for
                // this liveId, then finishes the activity.
                ToastUtils.showTextToast("直播时长已达上限");
                ImManager.quitGroup2(timInfo.room_id);
                LiveOverInfoActivity.start(activity, roomEntity.liveId);
                activity.finish();
                break;
            case 28:
                LiveMessageSender.sendTipsMessage(liveController, "温馨提示:" + messageContent);
                break;
            default:
        }
    }

    private void handleTextMessage(TIMMessage timMessage, TIMTextElem elem) {
        String msg = elem.getText();
        String fromUser = timMessage.getSender();
        String nickName = timMessage.getSenderNickname();
        // Plain text elements are treated as comments. The sender is compared with teacher_account
        // to choose the teacher or student comment type.
        int type = fromUser.equals(timInfo.teacher_account) ? LiveMsgType.TEACHER_COMMENT.typeValue() : LiveMsgType.STUDENT_COMMENT.typeValue();
        // Handling is deferred through liveController.post instead of running inside the IM
        // callback.
        liveController.post(() -> postComment(type, nickName, msg));
    }

    private void handleCustomMessage(TIMMessage timMessage, TIMCustomElem elem) {
        String fromUser = timMessage.getSender();
        Charset cs = Charset.forName("UTF-8");
        byte[] data = elem.getData();
        // Custom elements carry an ImLiveMsg as UTF-8 JSON bytes.
        String jsonString = new String(data, cs);
        try {
            ImLiveMsg imLiveMsg = JsonHp.getGson().fromJson(jsonString, ImLiveMsg.class);
            if (imLiveMsg == null) {
                TimLog.log("收到非ImLiveMsg类型的消息，已丢弃");
                return;
            } else if (imLiveMsg.live_id != roomEntity.liveId) {
                TimLog.log("收到liveId=" + imLiveMsg.live_id + "的消息，已丢弃");
                return;
            }
            int type = imLiveMsg.type;
            // 这些类型的消息允许任何人发送，其余只接受教师账号发送的
            boolean isOpenMsg = type == LiveMsgType.STUDENT_ENTER.typeValue() ||
                    type == LiveMsgType.TEACHER_COMMENT.typeValue() ||
                    type == LiveMsgType.STUDENT_COMMENT.typeValue() || type == LiveMsgType.REPORT_STUDENT_LEAVE_ROOM.typeValue();
            // Open types pass from any sender. Every other type needs the sender to match
            // teacher_account, ignoring case, so a non-open type from a student account is logged
            // and dropped.
            boolean isSendFromTeacher = isOpenMsg || fromUser.equalsIgnoreCase(timInfo.teacher_account);
            if (!isSendFromTeacher) {
                TimLog.log("收到【" + fromUser + "】发送的type=" + imLiveMsg.type + "的消息，非教师账号【" + timInfo.teacher_account + "】，已丢弃");
                return;
            }
            liveController.post(() -> dispatchImMessage(imLiveMsg));
        } catch (Throwable t) {
            TimLog.log("自定义消息处理过程中发生错误：" + t.getMessage());
        }

    }

    private void handleMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            return;
        }
        // A message can hold several elements. Each text or custom element is handled on its own,
        // and other element types are ignored.
        for (int i = 0; i < timMessage.getElementCount(); ++i) {
            TIMElem elem = timMessage.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                handleTextMessage(timMessage, (TIMTextElem) elem);
            } else if (elemType == TIMElemType.Custom) {
                handleCustomMessage(timMessage, (TIMCustomElem) elem);
            }
        }
    }

    private void initIm() {
        // Throws unless called on the main looper's thread, so the constructor inherits this
        // requirement.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("请在主线程初始化tim");
        }
        try {
            // If im_info does not parse, a toast is shown and IM is neither initialised nor logged
            // in, which leaves timInfo null.
            timInfo = JsonHp.getGson().fromJson(roomEntity.im_info, TimInfo.class);
        } catch (Throwable error) {
            ToastUtils.showTextToast("消息系统配置错误");
            return;
        }
        ImEventListener eventListener = new ImEventListener() {
            private void showSendError(int code) {
                // Code 80001 shows a rejected-content toast and records forbiddenTime. Any other
                // code is shown as a failure toast with the number.
                if (code == 80001) {
                    ToastUtils.showTextToast("消息存在违规信息，请修改后再发送");
                    forbiddenTime = SystemClock.elapsedRealtime();
                } else {
                    ToastUtils.showTextToast("消息发送失败：" + code);
                }
            }

            @Override
            public void onTopicStatus(String groupId, boolean result) {
                super.onTopicStatus(groupId, result);
                if (result) {
                    LiveLog.error(String.format(Locale.CHINA, "加群%s成功", groupId));
                } else {
                    LiveLog.error(String.format(Locale.CHINA, "加群%s失败", groupId));
                }
            }

            @Override
            public void onLoginResult(boolean result, String error) {
                super.onLoginResult(result, error);
                if (result) {
                    // These run only after a successful login: the teacher's entry is reported to
                    // the server, the IM nickname is set to the current user's real name, and then
                    // the room group is joined so that group messages start arriving.
                    submitTeacherEnter();
                    ImManager.updateNickName(App.getCurrentUser().real_name);
                    ImManager.joinGroup(timInfo.room_id);
                    LiveLog.error("Im上线了");
                } else {
                    LiveLog.error("Im下线了");
                }
            }

            @Override
            public void onSendResult(boolean result, int errCode, TIMMessage message) {
                super.onSendResult(result, errCode, message);
                if (!result && liveController != null) {
                    // Send errors arrive in the IM callback, so the toast is posted to
                    // liveController.
                    liveController.post(() -> this.showSendError(errCode));
                    TimLog.log(message.getCustomStr());
                }
            }


            @Override
            public void onConnectionChanged(boolean connect) {
                super.onConnectionChanged(connect);
                TimLog.log(connect ? "网络已连接" : "网络已断开");
            }

            @Override
            public void onGroupMessage(TIMMessage message) {
                super.onGroupMessage(message);
                String groupId = message.getConversation().getPeer();
                // Messages with an empty peer, or from any group other than timInfo.room_id, are
                // dropped before their elements are handled.
                if (TextUtils.isEmpty(groupId) || !groupId.equalsIgnoreCase(timInfo.room_id)) {
                    TimLog.log(String.format("收到[%s]群组的消息，已丢弃", groupId));
                    return;
                }
                handleMessage(message);
            }
        };
        // init has to precede login2. The outcome of the login arrives in onLoginResult above.
        ImManager.init(App.getAppContext(), timInfo.app_key, false, eventListener);
        // 登录IM
        ImManager.login2(timInfo.account, timInfo.token);
    }

    private void postComment(int type, String name, String content) {
        // JSONObject.quote escapes and quotes each value so the result parses as a
        // CommentMsgEntity. A null name or content becomes the text "null". For example, name Li
        // and content hi give {"name":"Li","content":"hi"}.
        String format = "{\"name\":%s,\"content\":%s}";
        String messageContent = String.format(Locale.CHINA, format,
                JSONObject.quote(String.valueOf(name)), JSONObject.quote(String.valueOf(content)));
        dispatchMessage(type, messageContent);
    }

    private void dispatchImMessage(ImLiveMsg imLiveMsg) {
        dispatchMessage(imLiveMsg.type, imLiveMsg.content);
    }

    public void closeRoom() {
        // Leaves the room group before logging out of IM.
        ImManager.quitGroup2(timInfo.room_id);
        ImManager.logout();
    }

    public void sendGroupMessage(String messageContent) {
        // CRLF becomes a space first, and then any lone LF is removed. Doing it in the other order
        // would leave a stray CR. For example, "a\r\nb\nc" becomes "a bc".
        messageContent = messageContent.replace("\r\n", " ");
        messageContent = messageContent.replace("\n", "");
        ImManager.sendTextMessage(TIMConversationType.Group, timInfo.room_id, messageContent);
    }

    public void submitTeacherEnter() {
        // Request 571 carries the live id. If the factory returns null, nothing is sent. Success
        // is logged only when getR() is true, and failure is only logged, with no retry.
        final Request2 request = RequestFactory.create(571, roomEntity.liveId);
        if (request != null) {
            RequestManager.execute(request, new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String msg) {
                    LiveLog.error("教师进入房间信息提交失败，msg=" + msg + "；live_id=" + roomEntity.liveId);
                }

                @Override
                public void onSuccess(Request2 request, AbsResult response) {
                    if (response.getR()) {
                        LiveLog.error("教师进入房间信息提交成功；live_id=" + roomEntity.liveId);
                    }
                }
            });
        }

    }

    public void sendCommand(int commandType) {
        // Request 570 carries the live id and the command type. The outcome is only logged, and
        // success is logged without checking getR().
        final Request2 request = RequestFactory.create(570, roomEntity.liveId, commandType);
        if (request != null) {
            RequestManager.execute(request, new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String msg) {
                    LiveLog.error("指令提交失败，type=" + commandType + "；msg=" + msg);
                }

                @Override
                public void onSuccess(Request2 request, AbsResult response) {
                    LiveLog.error("指令提交成功，type=" + commandType);
                }
            });
        }

    }
}
