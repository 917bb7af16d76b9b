/*
 * Runs a phone-side remote control for a PC classroom app over a TCP socket. It takes the PC's ip
 * and port from preferences or a server request, opens an OkSocket connection with a 4-byte
 * length-prefixed reader protocol, and then exchanges JSON messages whose base_info.command names
 * the action. The link counts as usable only after the PC replies resp.connection.finish, which
 * sets the connected flag that the user-driven send methods check along with the socket state.
 * Button taps, popup-menu items and EventBus events all funnel into those send methods, while PC
 * messages are dispatched in onSocketReadResponse and turn into toasts, UI state changes or
 * further EventBus posts. UI work triggered from socket callbacks is posted to the main thread
 * through App.postToMainThread.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.ConnectKtbDialog;
import com.pelbelor.enteacher.aphone.dialog.ConnectKtbHintDialog;
import com.pelbelor.enteacher.aphone.dialog.KTBOralDialog;
import com.pelbelor.enteacher.aphone.dialog.KTBStudentDialog;
import com.pelbelor.enteacher.aphone.dialog.QuiteKtbDialog;
import com.pelbelor.enteacher.aphone.dialog.VolumeKtbDialog;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.SocketInfoEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.BaseInfoEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.KTBClassEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.KTBTokenEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.OralResultUploadEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.ReceiveThenSendClassEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestClassEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestNextPageEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestOpenWhichOralEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestOraQuitelEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestOralListEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestPrePageEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestRewardEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestSyncPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestVolumeAddEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.RequestVolumeMinusEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.ResponseOralListEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.SendTokenEntity;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.SocketPulseData;
import com.pelbelor.enteacher.aphone.eventbus.AudioResultEvent;
import com.pelbelor.enteacher.aphone.eventbus.DialogActionEvent;
import com.pelbelor.enteacher.aphone.eventbus.ImageEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventF;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventI;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventU;
import com.pelbelor.enteacher.aphone.eventbus.OralListEvent;
import com.pelbelor.enteacher.aphone.eventbus.ResultEvent;
import com.pelbelor.enteacher.aphone.eventbus.RewardEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeEvent;
import com.pelbelor.enteacher.aphone.utils.DebugLog;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.PinyinComparator;
import com.pelbelor.enteacher.aphone.utils.PinyinUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * Description:遥控器
 */
public class RemoteControlActivity extends BaseActivity {

    /**
     * View references filled by ButterKnife.bind in onCreate; they are null before that, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.bt_page_up)
    Button btPageUp;
    @BindView(R.id.bt_page_down)
    Button btPageDown;
    @BindView(R.id.bt_take_photo)
    Button btTakePhoto;
    @BindView(R.id.bt_voice)
    Button btVoice;
    @BindView(R.id.bt_award)
    Button btAward;
    @BindView(R.id.fl_connect_result)
    FrameLayout fl_connect_result;
    @BindView(R.id.iv_connect_wait)
    ImageView iv_connect_wait;
    @BindView(R.id.tv_connect_state)
    TextView tv_connect_state;
    @BindView(R.id.tv_break_connect)
    TextView tv_break_connect;
    @BindView(R.id.ll_again_connect)
    LinearLayout ll_again_connect;
    @BindView(R.id.tv_again_connect)
    TextView tv_again_connect;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_how_connect)
    TextView tv_how_connect;

    /**
     * These three strings are the states passed to updateConnectState and also the keys it
     * compares with equals; any other string matches none of its branches and changes nothing.
     */
    public static final String STATE_CONNECTING = "正在连接";
    public static final String STATE_CONNECTED = "连接成功";
    public static final String STATE_FAILED = "连接失败";

    /**
     * Created by connectSocket once socket info is known; it stays null if fetching that info
     * fails, which is why reconnect and the senders test it for null.
     */
    private IConnectionManager connectionManager;
    /**
     * Heartbeat payload set on the pulse manager in onSocketConnectionSuccess; the same instance
     * is reused for every pulse.
     */
    private SocketPulseData pulseData = new SocketPulseData();
    /**
     * Kept so onDestroy can unregister the same listener object that connectSocket registered.
     */
    private ISocketActionListener socketActionListener;
    private CustomPopupWindow popupMenu;
    /**
     * Last connect dialog shown; showConnectDialog reuses it while it is visible, and
     * dismissConnectDialog closes it when the connection state changes.
     */
    private ConnectKtbDialog connectDialog;
    //是否真正连接上PC端，确定了且双方都发出确认消息才能算真正连接上，也就是两个必须同时在线，缺少其中一个都不行
    private boolean connected = false;
    /**
     * Zero until the PC reports a class through resp.group.getcurrentclass or
     * req.group.switchclass; onAwardClick treats zero as no class chosen.
     */
    private int currentClassId;//当前班级id
    /**
     * The camera and audio tip dialogs are built once and reused, while the two settings dialogs
     * are rebuilt on every call.
     */
    private AlertDialog cameraPermissionDialog;
    private AlertDialog audioPermissionDialog;
    private AlertDialog storagePermissionDialog;
    private AlertDialog audioSettingsDialog;
    /**
     * Created lazily by the first permission request and shared by the camera and audio requests.
     */
    private RxPermissions rxPermissions;

    /**
     * Static, so it is shared beyond a single activity instance; onDestroy removes pulseRunnable
     * from it so no heartbeat fires after the screen is gone.
     */
    private static Handler handler = new Handler();
    /**
     * Limits the connect-success toast to the first completed handshake; set back to true when
     * dialog action 4 (reconnect) arrives.
     */
    private boolean firstConnect = true;//是否第一次连接

    /**
     * Scheduled five seconds after the token reply is written (see onSocketWriteResponse); it asks
     * the pulse manager to send one pulse and does nothing if the manager or its pulse manager is
     * missing.
     */
    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionManager != null) {
                if (connectionManager.getPulseManager() != null) {
                    DebugLog.dump("鉴权成功发心跳...");
                    connectionManager.getPulseManager().pulse();
                }
            }
        }
    };

    @OnClick({R.id.bt_page_up, R.id.bt_page_down, R.id.bt_take_photo, R.id.bt_award, R.id.bt_voice, R.id.tv_break_connect, R.id.tv_again_connect, R.id.iv_more, R.id.iv_close, R.id.tv_how_connect})
    public void onViewClicked(View view) {
        // The five action buttons are gated on btPageUp's alpha: updateConnectState sets it to 1
        // only for STATE_CONNECTED and to 0.3 otherwise, so while connecting or failed these taps
        // are ignored with no hint.
        switch (view.getId()) {
            case R.id.bt_page_up:
                if (btPageUp.getAlpha() == 1) {
                    sendPrevPage();
                }
                break;
            case R.id.bt_page_down:
                if (btPageUp.getAlpha() == 1) {
                    sendNextPage();
                }
                break;
            case R.id.bt_take_photo:
                if (btPageUp.getAlpha() == 1) {
                    onTakePhotoClick();
                }
                break;
            case R.id.bt_voice:
                if (btPageUp.getAlpha() == 1) {
                    onVoiceClick();
                }
                break;
            case R.id.bt_award:
                if (btPageUp.getAlpha() == 1) {
                    onAwardClick();
                }
                break;
            // Reconnect, disconnect, menu, close and help are not behind the alpha check and work
            // in any connection state.
            case R.id.tv_again_connect:
                reconnect();
                break;
            case R.id.tv_break_connect:
                if (connectionManager != null) {
                    connectionManager.disconnect();
                }
                break;
            case R.id.iv_more:
                toggleMenu();
                break;
            case R.id.iv_close:
                QuiteKtbDialog.newInstance().show(getSupportFragmentManager());
                break;
            case R.id.tv_how_connect:
                ConnectKtbHintDialog.newInstance(null).show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook called from onCreate just before initView.
     */
    public void initEvents() {
    }

    /**
     * Starts this screen with no extras; all connection setup comes from preferences or the server
     * in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the connecting state, then gets the PC's ip and port: a cached JSON copy under
     * KET_SOCKET_INFO is used first, otherwise request 529 fetches it, stores it and connects. If
     * the cached copy parses to null nothing more happens and the screen stays in the connecting
     * state. reconnect calls this again when no connection manager exists yet.
     */
    public void initView() {
        updateConnectState(STATE_CONNECTING);
        String socketInfoWrite = PrefsUtils.getString(context, "KET_SOCKET_INFO", null);
        if (!TextUtils.isEmpty(socketInfoWrite)) {
            SocketInfoEntity socketInfoEntity = JsonHp.getGson().fromJson(socketInfoWrite, SocketInfoEntity.class);
            if (socketInfoEntity != null) {
                connectSocket(socketInfoEntity);
            }
        } else {
            sendRequest(RequestFactory.create(529), new RequestCallback2() {
                @Override
                public void onSuccess(Request2 request, AbsResult result) {
                    // The entity is cached only after a non-null result, so a failed fetch leaves
                    // no entry and the next call asks the server again.
                    SocketInfoEntity socketInfoEntity = (SocketInfoEntity) result.getT();
                    if (socketInfoEntity != null) {
                        String socket = JsonHp.getGson().toJson(socketInfoEntity);
                        if (!TextUtils.isEmpty(socket)) {
                            PrefsUtils.putString(context, "KET_SOCKET_INFO", socket);
                        }
                        connectSocket(socketInfoEntity);
                    }
                }

                @Override
                public void onFailure(Request2 request, String msg) {
                    // No connection manager is created on this path, which is what makes reconnect
                    // fall back to initView.
                    updateConnectState(STATE_FAILED);
                    showToast2(msg);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the quit dialog instead of finishing the activity.
        QuiteKtbDialog.newInstance().show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_remote_control);
        // Binding must come before initView, whose updateConnectState runnable touches the bound
        // views.
        ButterKnife.bind(this);
        // Registered before initView so events posted while connecting are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initEvents();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static handler could otherwise still run pulseRunnable after this activity is
        // destroyed.
        handler.removeCallbacks(pulseRunnable);
        if (connectionManager != null) {
            connectionManager.disconnect();
            connectionManager.unRegisterReceiver(socketActionListener);
        }
    }

    /**
     * 退出课堂宝
     *
     * @param markerEvent 事件
     */
    @Subscribe
    public void onKtbQuiteEvent(MarkerEventI markerEvent) {
        // Any non-null MarkerEventI ends the screen, and onDestroy then closes the socket.
        if (markerEvent != null) {
            finish();
        }
    }

    /**
     * 查看口语列表前面的某个口语
     *
     * @param event 事件
     */
    @Subscribe
    public void onOpenWhichOralEvent(OralListEvent event) {
        if (event != null) {
            // The entry opens the local oral screen and is announced to the PC by openOralDetail.
            openOralDetail(event.entity);
        }
    }

    /**
     * 退出口语测评详情
     *
     * @param event 事件
     */
    @Subscribe
    public void onOralQuiteEvent(MarkerEventU event) {
        if (event != null) {
            // Tells the PC to close its oral detail page; without a completed handshake only a
            // toast is shown.
            closeOralDetail();
        }
    }

    /**
     * 把口语测评的结果发送给PC
     */
    @Subscribe
    public void onOralSendEvent(AudioResultEvent event) {
        if (event != null) {
            // Forwards event.result as req.oral.finishoraltest; the PC's answer is handled under
            // resp.oral.finishoraltest in onSocketReadResponse.
            sendOralResult(event);
        }
    }

    /**
     * 发放奖励成功
     */
    @Subscribe
    public void onRewardSuccessEvent(RewardEvent event) {
        if (event != null) {
            // Sends the reward details to the PC; the resp.reward.rewardstudent reply is only
            // logged.
            sendReward(event);
        }
    }

    /**
     * 控制音量
     *
     * @param typeEvent 事件
     */
    @Subscribe
    public void onSocketChangeVolumeEvent(TypeEvent typeEvent) {
        if (typeEvent != null) {
            // Type 1 raises and type 2 lowers the PC volume; any other value is ignored.
            switch (typeEvent.type) {
                case 1:
                    sendVolumeAdd();
                    break;
                case 2:
                    sendVolumeMinus();
                    break;
            }
        }
    }

    /**
     * 一些弹窗选择的事件
     *
     * @param dialogActionEvent 弹窗行为事件
     */
    @Subscribe
    public void onSocketConnectEvent(DialogActionEvent dialogActionEvent) {
        if (dialogActionEvent != null) {
            // Action 4 re-arms the first-connect toast and restarts the socket only when it is
            // down or disconnecting; action 5 finishes the activity; other actions, such as the
            // type 3 that showConnectDialog reposts while its dialog is open, reach default and do
            // nothing.
            switch (dialogActionEvent.action) {
                case 4:
                    firstConnect = true;
                    DebugLog.dump("点击弹窗的重新连接...");
                    if (connectionManager != null) {
                        if (!connectionManager.isConnect() || connectionManager.isDisconnecting()) {
                            connectionManager.connect();
                        }
                    }
                    break;
                case 5:
                    DebugLog.dump("点击弹窗的退出...");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 同步图片到PC
     *
     * @param imageEvent 事件
     */
    @Subscribe
    public void onSocketSyncPhotoEvent(ImageEvent imageEvent) {
        DebugLog.dump("同步-上传百度成功后准备发socket");
        if (imageEvent != null) {
            // The uploaded image URL is forwarded; the outcome comes back as a ResultEvent, posted
            // either by sendSyncPhoto when the link is down or by the resp.media.syncimage
            // handler.
            sendSyncPhoto(imageEvent.imgUrl);
        }
    }

    /**
     * Builds the connection from the entity's ip and port, registers the listener and installs the
     * reader protocol before connecting. Integer.parseInt throws NumberFormatException if port is
     * not a decimal number, and nothing here catches it.
     */
    private void connectSocket(SocketInfoEntity socketInfoEntity) {
        OkSocketOptions.setIsDebug(true);
        ConnectionInfo connectionInfo = new ConnectionInfo(socketInfoEntity.ip, Integer.parseInt(socketInfoEntity.port));
        connectionManager = OkSocket.open(connectionInfo);
        // The listener drives the connection state: socket failure, socket disconnection and a PC
        // interrupt all clear connected, close the connect dialog and show STATE_FAILED, while
        // only resp.connection.finish sets connected.
        socketActionListener = new SocketActionAdapter() {
            @Override
            public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
                super.onPulseSend(info, data);
                DebugLog.dump("执行onPulseSend：ip:" + info.getIp() + ",端口：" + info.getPort() + ",IPulseSendable：" + ((SocketPulseData) data).str);
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                super.onSocketConnectionFailed(info, action, e);
                DebugLog.dump("执行onSocketConnectionFailed：ip:" + info.getIp() + ",端口：" + info.getPort() + ",action:" + action + ",异常：" + (e == null ? "" : e.getMessage()));
                connected = false;
                dismissConnectDialog();
                updateConnectState(STATE_FAILED);
            }

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                // A raw socket connect is not yet a usable link: connected stays false until the
                // PC sends resp.connection.finish, and here only the heartbeat payload is
                // attached.
                connected = false;
                DebugLog.dump("执行onSocketConnectionSuccess：ip:" + info.getIp() + ",端口：" + info.getPort() + ",action:" + action);
                connectionManager.getPulseManager().setPulseSendable(pulseData);
            }

            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                super.onSocketDisconnection(info, action, e);
                DebugLog.dump("执行onSocketDisconnection：ip:" + info.getIp() + ",端口：" + info.getPort() + ",action:" + action + ",异常：" + (e == null ? "" : e.getMessage()));
                // Besides resetting the UI, subscribers are told through a failed ResultEvent and
                // a MarkerEventF.
                postConnectStateEvent(false, getString(R.string.ktb_is_break));
                postResetEvent();
                connected = false;
                dismissConnectDialog();
                updateConnectState(STATE_FAILED);
            }

            @Override
            public void onSocketIOThreadShutdown(String action, Exception e) {
                super.onSocketIOThreadShutdown(action, e);
                DebugLog.dump("执行onSocketIOThreadShutdown：action:" + action + ",异常：" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onSocketIOThreadStart(String action) {
                super.onSocketIOThreadStart(action);
                DebugLog.dump("执行onSocketIOThreadStart：action:" + action);
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                super.onSocketReadResponse(info, action, data);
                DebugLog.dump("执行onSocketReadResponse：ip:" + info.getIp() + ",端口：" + info.getPort() + ",action:" + action + ",OriginalData：,头:" + data.getHeadBytes().length + " | " + new String(data.getHeadBytes()) + ",体：" + data.getBodyBytes().length + " | " + new String(data.getBodyBytes()));
                // Frames arrive already split by the reader protocol; the body is decoded with the
                // default charset. A body of exactly ping is a heartbeat from the PC and feeds the
                // pulse manager instead of being parsed.
                String msg = new String(data.getBodyBytes());
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.equals("ping") && connectionManager != null) {
                        if (connectionManager.getPulseManager() != null) {
                            DebugLog.dump("收到心跳：" + msg);
                            connectionManager.getPulseManager().feed();
                        }
                        return;
                    }
                    // Other bodies are expected to be JSON with base_info.command; messages
                    // without it are ignored, and malformed JSON or a missing field read by
                    // getInt, getString or getJSONObject ends in the JSONException catch.
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        if (jsonObject.has("base_info")) {
                            JSONObject baseInfo = jsonObject.getJSONObject("base_info");
                            if (baseInfo.has("command")) {
                                String command = baseInfo.getString("command");
                                if (!TextUtils.isEmpty(command)) {
                                    // Replies use code == 0 for success; in most branches a
                                    // missing code is treated the same as a failure.
                                    if (command.equals("resp.group.getcurrentclass")) {//获取当前班级的信息
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            if (jsonObject.has("data")) {
                                                // Stores the PC's current class id, which
                                                // onAwardClick needs before it can fetch the roster.
                                                KTBClassEntity classEntity = JsonHp.getGson().fromJson(jsonObject.getString("data"), KTBClassEntity.class);
                                                if (classEntity != null) {
                                                    DebugLog.dump("获取班级信息响应：" + classEntity.current_class_id);
                                                    currentClassId = classEntity.current_class_id;
                                                }
                                            }
                                        }
                                    } else if (command.equals("resp.oral.currentpagelist")) {
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            if (jsonObject.has("data")) {
                                                DebugLog.dump("获取口语测评列表的响应");
                                                // TypeToken keeps the generic element type so Gson
                                                // builds ResponseOralListEntity objects rather than
                                                // maps.
                                                Type type = new TypeToken<List<ResponseOralListEntity>>() {
                                                }.getType();
                                                List<ResponseOralListEntity> entities = JsonHp.getGson().fromJson(jsonObject.getString("data"), type);
                                                // Answer to the list request sent from
                                                // requestAudioPermission.
                                                showOralList(entities);
                                            }
                                        }
                                    } else if (command.equals("req.group.switchclass")) {//接受PC端发过来切换当前班级的请求消息
                                        // The PC switched class: the id is read from the top level
                                        // of the message, not from data, and an acknowledgement
                                        // with code 0 is sent back if the socket is up.
                                        if (jsonObject.has("current_class_id")) {
                                            DebugLog.dump("收到班级切换的信息");
                                            int newClassId = jsonObject.getInt("current_class_id");
                                            currentClassId = newClassId;
                                            //发出响应
                                            ReceiveThenSendClassEntity classEntity = new ReceiveThenSendClassEntity();
                                            classEntity.base_info = new BaseInfoEntity(RemoteControlActivity.this, "resp.group.switchclass");
                                            classEntity.code = 0;
                                            classEntity.msg = "成功";
                                            if (connectionManager != null) {
                                                if (connectionManager.isConnect()) {
                                                    connectionManager.send(classEntity);
                                                }
                                            }
                                        }
                                    } else if (command.equals("req.auth.gettokeninfo")) {//PC端获取鉴权信息
                                        DebugLog.dump("服务器要获取token信息");
                                        // The PC asks for the login token; the reply carries the
                                        // OAuth access_token, and writing it is what schedules the
                                        // first heartbeat in onSocketWriteResponse.
                                        SendTokenEntity entity = new SendTokenEntity();
                                        entity.base_info = new BaseInfoEntity(RemoteControlActivity.this, "resp.auth.gettokeninfo");
                                        entity.code = 0;
                                        entity.msg = "成功";
                                        entity.data = new KTBTokenEntity(OauthApplicationLike.getInstance().access_token);
                                        if (connectionManager != null) {
                                            if (connectionManager.isConnect()) {
                                                connectionManager.send(entity);
                                            }
                                        }
                                    } else if (command.equals("resp.volume.addvolume")) {
                                        // Volume and page replies are only logged; a non-zero code
                                        // gives the user no feedback.
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            DebugLog.dump("音量加响应");
                                        }
                                    } else if (command.equals("resp.volume.minusvolume")) {
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            DebugLog.dump("音量减响应");
                                        }
                                    } else if (command.equals("resp.page.prevpage")) {
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            DebugLog.dump("上一页响应");
                                        }
                                    } else if (command.equals("resp.page.nextpage")) {
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            DebugLog.dump("下一页响应");
                                        }
                                    } else if (command.equals("resp.media.syncimage")) {
                                        // Sync results go out as a ResultEvent, carrying the PC's
                                        // msg text on failure.
                                        if (jsonObject.has("code")) {
                                            if (jsonObject.getInt("code") == 0) {
                                                postConnectStateEvent(true, "同步成功");
                                                DebugLog.dump("同步图片响应-成功");
                                            } else {
                                                postConnectStateEvent(false, jsonObject.getString("msg"));
                                                DebugLog.dump("同步图片响应-失败");
                                            }
                                        }
                                    } else if (command.equals("resp.reward.rewardstudent")) {
                                        if (jsonObject.has("code")) {
                                            if (jsonObject.getInt("code") == 0) {
                                                DebugLog.dump("奖励学生响应-成功");
                                            } else {
                                                DebugLog.dump("奖励学生响应-失败");
                                            }
                                        }
                                    } else if (command.equals("resp.connection.finish")) {
                                        //PC和APP成功连上了也要团对方发一个request消息才能算连接上
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            DebugLog.dump("PC和APP都连接上了");
                                            // This reply completes the handshake: connected
                                            // becomes true, STATE_CONNECTED sets the button alpha
                                            // to 1, the success toast shows once per firstConnect
                                            // cycle, and the current class is requested at once.
                                            connected = true;
                                            dismissConnectDialog();
                                            updateConnectState(STATE_CONNECTED);
                                            if (firstConnect) {
                                                firstConnect = false;
                                                showToast2(getString(R.string.ktb_connect_success));
                                            }
                                            if (connectionManager != null) {
                                                if (connectionManager.isConnect()) {
                                                    connectionManager.send(new RequestClassEntity(RemoteControlActivity.this, "req.group.getcurrentclass"));
                                                }
                                            }
                                        }
                                    } else if (command.equals("req.connection.interrupt")) {//连接断开
                                        // An interrupt from the PC resets state like a socket
                                        // disconnection, but only when code is 0; the socket stays
                                        // open, so reconnect then only shows connecting until
                                        // another finish arrives.
                                        DebugLog.dump("PC断开0");
                                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                            postConnectStateEvent(false, getString(R.string.ktb_is_break));
                                            postResetEvent();
                                            connected = false;
                                            dismissConnectDialog();
                                            updateConnectState(STATE_FAILED);
                                        }
                                    } else if (command.equals("resp.oral.finishoraltest")) {
                                        if (jsonObject.has("code")) {
                                            DebugLog.dump("发送语音测评结果的响应");
                                            if (jsonObject.getInt("code") == 0) {
                                                // On failure the PC's msg is shown, or a default
                                                // text when that msg is empty.
                                                showToast2("语音测评同步成功");
                                            } else {
                                                if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                                    showToast2(jsonObject.getString("msg"));
                                                } else {
                                                    showToast2("口语测评同步失败，请重试");
                                                }
                                            }
                                        }
                                    } else if (command.equals("resp.oral.showdetailpage")) {
                                        // Replies to opening or closing an oral page on the PC are
                                        // only logged.
                                        if (jsonObject.has("code")) {
                                            DebugLog.dump("告知PC打开某个语音测评页面的响应");
                                            if (jsonObject.getInt("code") == 0) {
                                                DebugLog.dump("告知PC打开某个语音测评页面的响应2");
                                            }
                                        }
                                    } else if (command.equals("resp.oral.closedetailpage")) {
                                        if (jsonObject.has("code")) {
                                            DebugLog.dump("告知PC退出口语测评页面的响应");
                                            if (jsonObject.getInt("code") == 0) {
                                                DebugLog.dump("告知PC退出口语测评页面的响应2");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A message that fails to parse is logged and dropped; connection state is
                        // unchanged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
                super.onSocketWriteResponse(info, action, data);
                DebugLog.dump("执行onSocketWriteResponse：ip:" + info.getIp() + ",端口：" + info.getPort() + ",action:" + action);
                // Writing SendTokenEntity is the point treated as authenticated, so the first
                // pulse is scheduled 5000 ms later; other writes only log.
                if (data instanceof SendTokenEntity) {
                    //延时5秒再发心跳
                    handler.postDelayed(pulseRunnable, 1000 * 5);
                }
            }
        };
        // Registered before connect so the first connection callbacks reach this listener.
        connectionManager.registerReceiver(socketActionListener);

        // The current options are copied into a builder so only the reader protocol changes and
        // the other options keep their values.
        OkSocketOptions options = connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                // Every frame starts with a 4-byte length header.
                return 4;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                // A null or short header yields a zero-length body. Otherwise the four bytes are
                // read as one int in the connection's byte order: with big-endian order, header 00
                // 00 00 2A gives a 42-byte body.
                if (header == null || header.length < getHeaderLength()) {
                    return 0;
                }
                ByteBuffer buffer = ByteBuffer.wrap(header);
                buffer.order(byteOrder);
                return buffer.getInt();
            }
        });
        connectionManager.option(builder.build());
        // Connects only when not already connected or while a disconnect is in progress.
        if (!connectionManager.isConnect() || connectionManager.isDisconnecting()) {
            DebugLog.dump("还没连接:" + Thread.currentThread().getName());
            connectionManager.connect();
        }
    }

    /**
     * Runs on the main thread. If the previous dialog is still showing, a DialogActionEvent with
     * the same type is posted instead of stacking a second dialog; otherwise a new dialog replaces
     * the reference.
     */
    private void showConnectDialog(final int type) {
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (connectDialog != null && connectDialog.getDialog() != null && connectDialog.getDialog().isShowing()) {
                    EventBus.getDefault().post(new DialogActionEvent(type));
                } else {
                    connectDialog = ConnectKtbDialog.newInstance(type);
                    connectDialog.show(getSupportFragmentManager());
                }
            }
        });
    }

    private void createPopupMenu() {
        // Inflated once; after that the menu is kept in popupMenu and only repositioned by
        // toggleMenu.
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_ykq_menu, null);
        popupView.findViewById(R.id.rl_re_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                // The reconnect item first shows the connection hint dialog and reconnects only
                // when it is confirmed.
                ConnectKtbHintDialog.newInstance(new ConnectKtbHintDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        reconnect();
                    }
                }).show(getSupportFragmentManager());
            }
        });
        popupView.findViewById(R.id.rl_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                showVolumeDialog();
            }
        });
        popupView.findViewById(R.id.rl_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                QuiteKtbDialog.newInstance().show(getSupportFragmentManager());
            }
        });
        // The 180 dp width must match the value subtracted in positionPopupMenu, or the menu will
        // not line up with the icon.
        popupMenu = new CustomPopupWindow.Builder(context).setContentView(popupView)
                .setSize(DensityUtils.dp2px(context, 180), DensityUtils.dp2px(context, 240))
                .build();
        // Building the menu also shows it, so the first tap on the more icon both creates and
        // opens it.
        positionPopupMenu();
    }

    private void positionPopupMenu() {
        // Right-aligns the 180 dp menu with ivMore and places it just below the icon: with ivMore
        // at x 900, width 60 and 180 dp equal to 540 px, the menu starts at x 420.
        int[] location = new int[2];
        ivMore.getLocationOnScreen(location);
        popupMenu.showAtLocationWithGravity(ivMore,
                Gravity.NO_GRAVITY,
                location[0] + ivMore.getWidth() - DensityUtils.dp2px(context, 180)
                , location[1] + ivMore.getHeight());
    }

    /**
     * Shows the menu if it is hidden; a tap while it is showing does not hide it.
     */
    private void toggleMenu() {
        if (popupMenu != null) {
            if (!popupMenu.isShowing()) {
                positionPopupMenu();
            }
        } else {
            createPopupMenu();
        }
    }

    /**
     * 判断相机权限
     */
    private void onTakePhotoClick() {
        // Needs the completed handshake and a back camera before asking for permissions; only then
        // can requestCameraPermission open KTBCameraActivity.
        if (connected) {
            if (!PhotoUploadUtil.hasBackCamera()) {
                showToast("没有检查到后置摄像头");
            } else {
                requestCameraPermission();
            }
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 判断音频权限
     */
    private void onVoiceClick() {
        // Unlike the photo path, the connection is checked only after the microphone permission is
        // granted, inside requestAudioPermission.
        requestAudioPermission();
    }

    /**
     * 奖励
     */
    private void onAwardClick() {
        // Requires the handshake and a class id from the PC; request 527 then loads that class's
        // roster, which is annotated, sorted with PinyinComparator and shown in KTBStudentDialog.
        if (connected) {
            if (currentClassId != 0) {
                sendRequestWithProgress(RequestFactory.create(527, currentClassId), new RequestCallback2() {
                    @Override
                    public void onSuccess(Request2 request, AbsResult result) {
                        if (result.getR()) {
                            if (request.getCommand() == 527) {
                                hideProgressDialog();
                                List<TeacherRosterInfoEntity> entities = (List<TeacherRosterInfoEntity>) result.getT();
                                // A null or empty roster shows a toast instead of an empty dialog.
                                if (entities != null && !entities.isEmpty()) {
                                    annotateStudents(entities);
                                    Collections.sort(entities, new PinyinComparator());
                                    KTBStudentDialog.newInstance(entities, RemoteControlActivity.this).show(getSupportFragmentManager());
                                } else {
                                    showToast("该班级没有学生");
                                }
                            }
                        } else {
                            hideProgressDialog();
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Request2 request, String msg) {
                        hideProgressDialog();
                        showToast(msg);
                    }
                });
            } else {
                showToast("课堂宝没有选择班级");
            }
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 为每个学生填充拼音、首字母缩写和索引字母，用于排序
     */
    private void annotateStudents(List<TeacherRosterInfoEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            for (TeacherRosterInfoEntity entity : entities) {
                // A blank real_name gets pinyin # and empty initials.
                String name = "";
                String firstLetter = "#";
                String initials = "";
                if (!TextUtils.isEmpty(entity.real_name.trim())) {
                    name = PinyinUtils.toPinyin(entity.real_name);
                    initials = PinyinUtils.toFirstLetters(entity.real_name);
                } else {
                    name = "#";
                }
                if (!TextUtils.isEmpty(name)) {
                    // The index letter is the upper-cased first pinyin character; anything outside
                    // A to Z, such as # or a digit, is indexed under #. A pinyin of zhang gives Z.
                    firstLetter = name.substring(0, 1).toUpperCase();
                }
                if (firstLetter.matches("[A-Z]")) {
                    entity.firstLetter = firstLetter;
                } else {
                    entity.firstLetter = "#";
                }
                entity.pinyin = name;
                entity.initials = initials;
                // Counts how many list entries equal this one under the entity's equals; with no
                // equal entries each gets 1. The count scans the whole list for every student, so
                // the loop grows with the square of the class size.
                entity.frequencyCount = Collections.frequency(entities, entity);
            }
        }
    }

    /**
     * 上一页
     */
    private void sendPrevPage() {
        // Previous page, next page and the two volume sends need a non-null manager, an open
        // socket and the handshake flag; otherwise they show the connect dialog through
        // showDisconnectedHint.
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestPrePageEntity(this, "req.page.prevpage"));
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 下一页
     */
    private void sendNextPage() {
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestNextPageEntity(this, "req.page.nextpage"));
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 音量加
     */
    private void sendVolumeAdd() {
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestVolumeAddEntity(this, "req.volume.addvolume"));
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 音量减
     */
    private void sendVolumeMinus() {
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestVolumeMinusEntity(this, "req.volume.minusvolume"));
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * 再次显示弹框
     */
    private void showDisconnectedHint() {
        // Type 3 goes to ConnectKtbDialog; if a connect dialog is already visible it is reposted
        // as an event instead, which onSocketConnectEvent ignores.
        showConnectDialog(3);
    }

    /**
     * 奖励
     */
    private void sendReward(RewardEvent event) {
        // When the link is down the reward is not queued; the user only gets a toast.
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestRewardEntity(this, "req.reward.rewardstudent", event.getName(), event.getRewardTypeName(), event.getRewardCount()));
        } else {
            showToast2(getString(R.string.ktb_is_break));
        }
    }

    /**
     * 同步图片给PC
     *
     * @param imgUrl 同步的url
     */
    private void sendSyncPhoto(String imgUrl) {
        // Failure here goes out as a failed ResultEvent, the same event the resp.media.syncimage
        // reply posts.
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestSyncPhotoEntity(this, "req.media.syncimage", imgUrl));
        } else {
            postConnectStateEvent(false, getString(R.string.ktb_is_break));
        }
    }

    /**
     * Posted on the main thread, so EventBus subscribers run there even when this is called from a
     * socket callback.
     */
    private void postResetEvent() {
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MarkerEventF());
            }
        });
    }

    /**
     * 连接是否成功的改变事件
     *
     * @param state true 成功
     */
    private void postConnectStateEvent(final boolean state, final String mesg) {
        // ResultEvent carries success and a message; posted on the main thread like
        // postResetEvent.
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ResultEvent(state, mesg));
            }
        });
    }

    private void sendOralResult(AudioResultEvent event) {
        // event.result is sent unchanged inside req.oral.finishoraltest.
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new OralResultUploadEntity(this, "req.oral.finishoraltest", event.result));
        } else {
            showToast2(getString(R.string.ktb_is_break));
        }
    }

    /**
     * No manager yet reruns initView to fetch socket info; a closed socket shows connecting and
     * connects; an open socket without the handshake only shows connecting and waits for
     * resp.connection.finish. When fully connected nothing changes.
     */
    private void reconnect() {
        if (connectionManager != null) {
            if (!connectionManager.isConnect()) {
                updateConnectState(STATE_CONNECTING);
                connectionManager.connect();
            } else {
                if (!connected) {
                    updateConnectState(STATE_CONNECTING);
                }
            }
        } else {
            initView();
        }
    }

    private void showCameraPermissionTip() {
        // Non-cancelable and built once; confirming runs requestCameraPermission again, so the
        // request repeats until it is granted or no rationale is offered.
        if (cameraPermissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip_ktb));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cameraPermissionDialog.dismiss();
                    requestCameraPermission();
                }
            });
            cameraPermissionDialog = builder.create();
        }
        cameraPermissionDialog.show();
    }

    private void showAudioPermissionTip() {
        // Same pattern as the camera tip: non-cancelable, built once, and confirming asks for the
        // microphone again.
        if (audioPermissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip_ktb_oral));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    audioPermissionDialog.dismiss();
                    requestAudioPermission();
                }
            });
            audioPermissionDialog = builder.create();
        }
        audioPermissionDialog.show();
    }

    /**
     * Shown when the microphone is denied with no rationale; the positive button opens this app's
     * system details page, where the permission can be granted by hand.
     */
    private void showAudioSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.request_permission_setting_ktb, getString(R.string.app_name), "麦克风"));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audioSettingsDialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audioSettingsDialog.dismiss();
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            }
        });
        audioSettingsDialog = builder.create();
        audioSettingsDialog.show();
    }

    private void showCameraStorageSettingsDialog() {
        // Names only what is still missing: camera alone gives 相机, storage alone 存储, both give
        // 相机、存储; either storage permission missing counts as storage.
        String permission = "";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permission = "相机";
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(permission)) {
                permission = "存储";
            } else {
                permission += "、存储";
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.request_permission_setting_ktb, getString(R.string.app_name), permission));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storagePermissionDialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storagePermissionDialog.dismiss();
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            }
        });
        storagePermissionDialog = builder.create();
        storagePermissionDialog.show();
    }

    private void requestCameraPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // request folds the three results into one Boolean that is true only if all are granted.
        // On denial, a rationale for any of them shows the tip dialog, which asks again; otherwise
        // the settings dialog is shown.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    KTBCameraActivity.start(RemoteControlActivity.this);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(RemoteControlActivity.this, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(RemoteControlActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(RemoteControlActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showCameraPermissionTip();
                    } else {
                        showCameraStorageSettingsDialog();

                    }
                }
            }
        });
    }

    private void requestAudioPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // requestEach emits one Permission per name, here only RECORD_AUDIO. When granted and the
        // handshake is done, the PC is asked for its current page's oral list, answered by
        // resp.oral.currentpagelist.
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (connectionManager != null) {
                        if (connectionManager.isConnect() && connected) {
                            connectionManager.send(new RequestOralListEntity(RemoteControlActivity.this, "req.oral.currentpagelist"));
                        } else {
                            showDisconnectedHint();
                        }
                    } else {
                        showDisconnectedHint();
                    }
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        showAudioPermissionTip();
                    } else {
                        showAudioSettingsDialog();
                    }
                }
            }
        });
    }

    /**
     * Opens the volume dialog only with an open socket and a completed handshake; otherwise the
     * connect dialog appears.
     */
    private void showVolumeDialog() {
        if (connectionManager != null) {
            if (connectionManager.isConnect() && connected) {
                VolumeKtbDialog.newInstance().show(getSupportFragmentManager());
            } else {
                showDisconnectedHint();
            }
        } else {
            showDisconnectedHint();
        }
    }

    /**
     * Posted to the main thread so socket callbacks may call it. Each state sets the status text,
     * spinner, disconnect link, retry row and the alpha of the five action buttons; onViewClicked
     * reads btPageUp's alpha, so this alpha is what enables or blocks those buttons.
     */
    public void updateConnectState(final String state) {
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (state.equals(STATE_CONNECTING)) {//正在连接
                    tv_connect_state.setText("正在连接到PC端");
                    iv_connect_wait.setVisibility(View.VISIBLE);
                    tv_break_connect.setVisibility(View.GONE);
                    ll_again_connect.setVisibility(View.GONE);
                    // The spinner animation restarts on every connecting call and is cleared by
                    // the other two states.
                    iv_connect_wait.startAnimation(AnimationUtils.loadAnimation(RemoteControlActivity.this, R.anim.rotate_center_anim_left));
                    btPageUp.setAlpha(0.3f);
                    btPageDown.setAlpha(0.3f);
                    btTakePhoto.setAlpha(0.3f);
                    btAward.setAlpha(0.3f);
                    btVoice.setAlpha(0.3f);
                }
                if (state.equals(STATE_CONNECTED)) {//连接成功
                    tv_connect_state.setText("已连接到PC端");
                    iv_connect_wait.setVisibility(View.GONE);
                    tv_break_connect.setVisibility(View.VISIBLE);
                    ll_again_connect.setVisibility(View.GONE);
                    iv_connect_wait.clearAnimation();
                    btPageUp.setAlpha(1f);
                    btPageDown.setAlpha(1f);
                    btTakePhoto.setAlpha(1f);
                    btAward.setAlpha(1f);
                    btVoice.setAlpha(1f);
                }
                if (state.equals(STATE_FAILED)) {//连接失败
                    tv_connect_state.setText("连接失败，点击重新连接");
                    iv_connect_wait.setVisibility(View.GONE);
                    tv_break_connect.setVisibility(View.GONE);
                    ll_again_connect.setVisibility(View.VISIBLE);
                    iv_connect_wait.clearAnimation();
                    btPageUp.setAlpha(0.3f);
                    btPageDown.setAlpha(0.3f);
                    btTakePhoto.setAlpha(0.3f);
                    btAward.setAlpha(0.3f);
                    btVoice.setAlpha(0.3f);
                }
            }
        });

    }

    private void dismissConnectDialog() {
        // Dismissal runs on the main thread and any exception, from posting or from dismiss, is
        // swallowed, so listener callbacks can call this without checking the dialog's state.
        try {
            App.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connectDialog != null) {
                            connectDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void openOralDetail(ResponseOralListEntity entity) {
        // The local oral screen opens even when the link is down; only the PC notice with
        // entity.id depends on the handshake.
        KtbOralActivity.start(context, entity);
        if (connectionManager != null) {
            if (connectionManager.isConnect() && connected) {
                connectionManager.send(new RequestOpenWhichOralEntity(context, "req.oral.showdetailpage", entity.id));
            } else {
                showDisconnectedHint();
            }
        } else {
            showDisconnectedHint();
        }
    }

    private void closeOralDetail() {
        if (connectionManager != null && connectionManager.isConnect() && connected) {
            connectionManager.send(new RequestOraQuitelEntity(this, "req.oral.closedetailpage"));
        } else {
            showToast2(getString(R.string.ktb_is_break));
        }
    }

    private void showOralList(List<ResponseOralListEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            // A single entry opens directly, several go to a chooser dialog, and a null or empty
            // list asks the user to set up assessable text on the PC side.
            if (entities.size() == 1) {
                openOralDetail(entities.get(0));
            } else {
                KTBOralDialog.newInstance(entities).show(getSupportFragmentManager());
            }
        } else {
            showToast2("未检测到评测文本，请在趣教课堂宝上设置可评测文本");
        }
    }

    /**
     * Posts the toast to the main thread so socket and permission callbacks can use it.
     */
    private void showToast2(final String mesg) {
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(mesg);
            }
        });
    }

}
