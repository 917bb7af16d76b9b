/*
 * Connects a live-class playback screen to a real-time room, so that pen strokes and audio flow
 * between speaker and listeners. A bind call first replays the stored record, then logs into the
 * room. Room and connection callbacks from the SDK are posted onto the view's thread and turned
 * into RoomListener calls. The speaker's PenTraceRecorder sends encoded strokes as room data, and
 * incoming data messages are decoded by the same recorder. Audio is routed to Bluetooth, a wired
 * headset or the speaker whenever the media link or a headset plug event changes, and release
 * undoes the login, the receiver and the routing.
 */
package com.pelbelor.livelib.rtc.room;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;

import com.baidu.rtc.BaiduRtcRoom;
import com.baidu.rtc.RtcParameterSettings;
import com.pelbelor.livelib.callback.PointCallback;
import com.pelbelor.livelib.data.LiveGlobalData;
import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.listener.ListenerHelper;
import com.pelbelor.livelib.listener.RoomListener;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.livelib.replay.bos.BosRecordReplayer;
import com.pelbelor.livelib.storage.PenTraceRecorder;
import com.pelbelor.livelib.view.LiveRecordPlayView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class RtcLivePresenter extends BosRecordReplayer {
    private static final String rtcAppId = "YOUR_BRTC_APP_ID";
    /**
     * Created anew in each bind; every drawing, paging and data-decoding call is dropped while it
     * is still null.
     */
    private PenTraceRecorder controller;
    /**
     * Cached, like seekTime and bosOffset, so that createController can apply it to a recorder
     * built after the setter was called.
     */
    private PenTraceRecorder.TimeAxisCallback axisCallback;
    private BaiduRtcRoom rtcRoom;
    /**
     * Holds the result of the last login call and is cleared in release, so a failed login or a
     * release lets initRtcRoom try again.
     */
    private boolean loggedIn;
    private int seekTime;

    private BroadcastReceiver headsetReceiver;
    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus,
     * because the focus is abandoned by that instance.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = (focusChange) -> {
        //忽略音频焦点变化
    };
    private long bosOffset;
    private WeakReference<PointCallback> viewRef;
    /**
     * Cleared at each room init, so the speaker stream starts at most once per login, however many
     * send-success events arrive.
     */
    private boolean publishStarted;

    public RtcLivePresenter(WeakReference<PointCallback> viewRef) {
        this.viewRef = viewRef;
    }

    /**
     * Runs on the view's thread, posted by the delegate, and maps a room event code to a log
     * message and a listener call; for example, 104 logs the name and uid followed by the joined
     * text and calls onUserJoined with the uid as a string.
     */
    private void onRoomEvent(int event, long uid, String displayName) {
        String prefix = String.format(Locale.CHINA, "%s【%d】", displayName, Long.valueOf(uid));
        // The listener is built lazily on the first event and installed with setRoomListener; each
        // of its methods forwards to ListenerHelper, passing itself.
        if (callback == null) {
            setRoomListener(callback = new RoomListener() {
                @Override
                public void onUserJoined(String name, String userId) {
                    ListenerHelper.onUserJoined(this, name, userId);
                }

                @Override
                public void onStarted() {
                    ListenerHelper.onStarted(this);
                }

                @Override
                public void onLoginFailed() {
                    ListenerHelper.onLoginFailed(this);
                }

                @Override
                public void onDisconnected() {
                    ListenerHelper.onDisconnected(this);
                }

                @Override
                public void onUserLeft(String name, String userId) {
                    ListenerHelper.onUserLeft(this, name, userId);
                }

                @Override
                public void onVolumeChanged(long[] publishers, long[] listeners) {
                    ListenerHelper.onVolumeChanged(this, publishers, listeners);
                }

                @Override
                public void onLoginTimeout() {
                    ListenerHelper.onLoginTimeout(this);
                }

                @Override
                public void onUnmuted() {
                    ListenerHelper.onUnmuted(this);
                }
            });
        }
        // Event 200 is dropped with no log and no callback.
        if (event != 200) {
            String message;
            switch (event) {
                case 100:
                    message = prefix.concat("登录房间成功");
                    // On login success, only a non-speaker gets the delayed record replay; a
                    // speaker waits for the send-success state instead.
                    scheduleListenerJoin(callback);
                    break;
                case 101:
                    message = prefix.concat("登录房间超时");
                    callback.onLoginTimeout();
                    break;
                case 102:
                    message = prefix.concat("登录房间失败");
                    callback.onLoginFailed();
                    break;
                case 103:
                    message = prefix.concat("掉线");
                    callback.onDisconnected();
                    break;
                case 104:
                    message = prefix.concat("进入房间");
                    callback.onUserJoined(displayName, String.valueOf(uid));
                    break;
                case 105:
                    message = prefix.concat("正在离开房间");
                    callback.onUserLeft(displayName, String.valueOf(uid));
                    break;
                case 106:
                    message = prefix.concat("渲染中");
                    break;
                case 107:
                    message = prefix.concat("已离开房间");
                    break;
                default:
                    message = prefix.concat("未知情况");
                    break;
            }
            LiveLog.error(message);
        }
    }


    /**
     * Passes the cached axis callback, offset and start time to the recorder, so values set before
     * bind are not lost.
     */
    private void createController(String objKey) {
        controller = new PenTraceRecorder(viewRef.get(), objKey);
        controller.setAxisCallback(axisCallback);
        controller.setBosOffset(bosOffset);
        controller.setStartTime(seekTime);
    }

    private void joinRtc() {
        initRtcRoom(config.isSpeaker);
    }

    /**
     * Returns early when already logged in or when the view reference has been cleared.
     */
    private void initRtcRoom(boolean ishost) {
        LiveLog.error("ThreadName=" + Thread.currentThread().getName());
        if (loggedIn) {
            return;
        }
        publishStarted = false;
        Activity activity;
        PointCallback pointCallback = viewRef.get();
        if (null == pointCallback) {
            return;
        }

        // The callback must be an Activity here, since it is cast without an instanceof check,
        // unlike in the audio helpers.
        activity = (Activity) pointCallback;

        LiveLog.error("BaiduRTC(BRTC) SDK version is: " + BaiduRtcRoom.version());
        // The delegate is set right after init, before login, so room events raised by the login
        // reach RtcEventDelegate.
        rtcRoom = BaiduRtcRoom.initWithAppID(activity, rtcAppId, config.rtcToken);
        rtcRoom.setBaiduRtcRoomDelegate(new RtcEventDelegate());

        //初始化房间参数
        RtcParameterSettings DefaultSettings = RtcParameterSettings.getDefaultSettings();
        // Data and audio are enabled only for the speaker; video is always off, and subscribe and
        // publish are automatic, with 3000 ms connection and read timeouts.
        DefaultSettings.HasData = ishost;
        DefaultSettings.HasVideo = false;
        DefaultSettings.AutoSubScribe = true;
        DefaultSettings.AutoPublish = true;
        DefaultSettings.HasAudio = ishost;
        DefaultSettings.ConnectionTimeoutMs = 3000;
        DefaultSettings.ReadTimeoutMs = 3000;
        rtcRoom.setParamSettings(DefaultSettings, RtcParameterSettings.RtcParamSettingType.RTC_PARAM_SETTINGS_ALL);
        long userId = LiveGlobalData.getUserInfo().getUserId();
        String userName = LiveGlobalData.getUserInfo().getDisplayName();
        // The room name comes from config, and the user id and display name come from the global
        // user info.
        loggedIn = rtcRoom.loginRtcRoomWithRoomName(config.roomName, userId, userName);

        LiveLog.errorFormat("登陆rtc执行完毕,userId：%s；displayName：%s", userId, userName);
    }


    /**
     * Receives SDK callbacks; room events are posted to the view so that listener calls run on its
     * thread, while the other callbacks only log or act directly.
     */
    class RtcEventDelegate implements BaiduRtcRoom.BaiduRtcRoomDelegate {

        @Override
        public void onRoomEventUpdate(final int event, final long uid, final String displayName) {
            // With no view yet, the event is lost instead of being queued.
            if (null != RtcLivePresenter.this.view) {
                RtcLivePresenter.this.view.post(() -> dispatchRoomEvent(event, uid, displayName));
            }
        }

        private void dispatchRoomEvent(final int event, final long uid, final String displayName) {
            onRoomEvent(event, uid, displayName);
        }

        @Override
        public void onErrorInfoUpdate(int errInfo) {
            LiveLog.error("onErrorInfoUpdate is:" + errInfo);
        }

        @Override
        public void onStreamInfoUpdate(String[] streamInfo) {
            LiveLog.error("onStreamInfoUpdate is:" + Arrays.toString(streamInfo));
        }


        @Override
        public void onPeerConnectStateUpdate(int nState) {

            LiveLog.error("onPeerConnectStateUpdate is: " + nState);
            // 2000 and 2003 reroute audio and take or drop focus, 2001 may start publishing, and
            // other states are only logged.
            switch (nState) {
                case 2003:
                    LiveLog.error("媒体断开");
                    routeAudio();
                    abandonAudioFocus();
                    break;
                case 2000:
                    routeAudio();
                    requestAudioFocus();
                    LiveLog.error("媒体流建立");
                    break;
                case 2001:
                    LiveLog.error("媒体发送成功");
                    // Each send-success event reaches publishOnce, whose flag keeps the stream
                    // from starting again.
                    publishOnce(callback);
                    break;
                case 2002:
                    LiveLog.error("媒体发送失败");
                    break;
                default:
                    LiveLog.error("onPeerConnectStateUpdate is: " + nState);
                    break;
            }
        }

        @Override
        public void onEngineStatisticsInfo(int statsInfo) {
            LiveLog.error("onEngineStatisticsInfo is:" + statsInfo);
        }

        /**
         * 房间数据消息
         */
        @Override
        public void onRoomDataMessage(ByteBuffer data) {
            // Copies only the buffer's remaining bytes, which advances the buffer's position, and
            // hands them to the recorder for decoding.
            if (null != controller && data != null) {
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                controller.decodeMessage(bytes);
            }
        }
    }

    /**
     * This and the other view methods down to clearView forward to the recorder only when it
     * exists.
     */
    @Override
    public void onPageChanged(int nPage, int nStep) {
        if (controller != null) {
            controller.onPageChanged(nPage, nStep);
        }
    }

    @Override
    public void setPageTurning(int nPage, boolean showAnswer) {
        if (controller != null) {
            controller.setPageTurning(nPage, showAnswer);
        }
    }

    @Override
    public void setClearScreen(int nPage, boolean showAnswer) {
        if (controller != null) {
            controller.setClearScreen(nPage, showAnswer);
        }
    }


    @Override
    public void drawPoint(int x, int y, int nForce, int pTag, int color, boolean isEraser, float width, int nPage, boolean showAnswer) {
        if (controller != null) {
            controller.drawPoint(x, y, nForce, pTag, color, isEraser, width, nPage, showAnswer);
        }
    }

    @Override
    public void clearView() {
        if(controller != null) {
            controller.clearView();
        }
    }

    /**
     * The recorder is built from the parameter config before the fields are set, and the headset
     * receiver is registered before the record replay, whose completion calls joinRtc.
     */
    @Override
    public void bind(LiveRecordPlayView view, LiveConfig config) {
        super.bind(view, config);
        createController(config.objKey);
        this.config = config;
        this.view = view;

        registerHeadsetReceiver();

        replayFullRecord(view, this::joinRtc, config.objKey);
    }

    /**
     * The parent is released first and the recorder stopped, then the room is logged out and
     * destroyed.
     */
    @Override
    public void release() {
        super.release();
        if(null != controller){
            controller.stop();
        }
        if (rtcRoom != null) {
            try {
                rtcRoom.logoutRtcRoom();
            } catch (Throwable throwable) {
                // Logout failures are logged and swallowed, so destroy and the listener call in
                // finally still run.
                LiveLog.error("logoutRtcRoom:" +  throwable.getMessage());
                throwable.printStackTrace();
            } finally {
                if (null != rtcRoom) {
                    rtcRoom.destroy();
                    rtcRoom = null;
                }
                callback.onStarted();
            }
        } else {
            callback.onStarted();
        }
        // Cleared after teardown so a later bind can log in again; unregistering the receiver also
        // reroutes audio with the headset state as it is now.
        loggedIn = false;
        unregisterHeadsetReceiver();
    }

    @Override
    public void setShowAnswer(boolean show) {
        // Passing show straight through means true mutes the microphone and false unmutes it.
        if (null != rtcRoom) {
            rtcRoom.muteMicphone(show);
            LiveLog.error("muteMicphone：" + show);
        }
    }

    @Override
    public void reset() {
        // Needs both a room and a listener; otherwise nothing is reported.
        if (!(null != rtcRoom && null != callback)) {
            return;
        }
        BaiduRtcRoom.UserList data = rtcRoom.queryUserListOfRoom();

        // A null result or null arrays become empty arrays, so onVolumeChanged always gets two
        // non-null arrays.
        if (null == data) {
            data = new BaiduRtcRoom.UserList(0, 0);
        }
        if (null == data.Listeners) {
            data.Listeners = new long[0];
        }
        if (null == data.Publishers) {
            data.Publishers = new long[0];
        }
        LiveLog.errorFormat("queryUserListOfRoom查询到 主播：%s;观众：%s", Arrays.toString(data.Publishers), Arrays.toString(data.Listeners));
        callback.onVolumeChanged(data.Publishers, data.Listeners);
    }

    /**
     * Caches the offset for recorders made later and updates the current one.
     */
    @Override
    public void onAppendOffsetLoaded(long offset) {
        this.bosOffset = offset;
        if (controller != null) {
            controller.setBosOffset(bosOffset);
        }
    }

    @Override
    public void setLastEndTime(int seekTime) {
        this.seekTime = seekTime;
        if (null != controller) {
            controller.setStartTime(seekTime);
        }
    }

    @Override
    public void setPenStyle(PenTraceRecorder.TimeAxisCallback callBack) {
        axisCallback = callBack;
        if (null != controller) {
            controller.setAxisCallback(callBack);
        }
    }

    /**
     * The speaker starts at once on the view's thread; a listener starts the range replay after a
     * 2000 ms delay.
     */
    private void startLiveFlow(RoomListener finalLiveCallBack) {
        if (this.config.isSpeaker) {
            view.post(()->{
                 startSpeakerLive(finalLiveCallBack);
            });
        } else {
            view.postDelayed(()->{
                scheduleListenerStart(finalLiveCallBack);
            }, 2000);
        }
    }

    /**
     * For listeners only: after 2000 ms, replays the record range up to the recorder's offset,
     * then clears the view and calls onUnmuted.
     */
    private void scheduleListenerJoin(RoomListener callback) {
        if (!config.isSpeaker) {
            view.postDelayed(()->{
                scheduleListenerStop(callback);
            }, 2000);
        }
    }

    /**
     * Listeners never publish, and for them the flag stays false.
     */
    private void publishOnce(RoomListener liveCallBack) {
        if(publishStarted) {
            return;
        }
        if (this.config.isSpeaker) {
            view.post(()->{
                startSpeakerStream(liveCallBack);
            });
            publishStarted = true;
        }
    }

    /**
     * Sends the recorder's outgoing data as room data, then starts it with a timestamp name,
     * clears the view on a later post, and reports onUnmuted.
     */
    private void startSpeakerLive(RoomListener callback) {
        controller.setDataSender((data)->sendRoomData(data));
        // Server time plus the time since config was captured: if 30,000 ms passed on the device
        // clock since config.elapsedRealtime, the result is serverTime in milliseconds plus
        // 30,000.
        long time = SystemClock.elapsedRealtime() - config.elapsedRealtime + config.serverTime * 1000L;

        // The pattern gives year, month, day, hour, minute and second digits, formatted in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyMMddHHmmss", Locale.CANADA);
        controller.start(simpleDateFormat.format(time));
        view.post(this::clearView);
        callback.onUnmuted();
    }

    private void stopAndNotify(RoomListener callback) {
        clearView();
        callback.onUnmuted();
    }

    private void scheduleListenerStart(RoomListener callback) {
        // Replays the stored record up to one less than the recorder's current offset, then clears
        // the view and calls onUnmuted.
        replayRecordRange(view, ()->stopAndNotify(callback), config.objKey, controller.getBosOffset() - 1);
    }

    private void stopListenAndNotify(RoomListener callback) {
        clearView();
        callback.onUnmuted();
    }

    private void scheduleListenerStop(RoomListener callback) {
        replayRecordRange(view, ()->stopListenAndNotify(callback), config.objKey, controller.getBosOffset() - 1);
    }

    /**
     * Same steps as startSpeakerLive; this is the one reached from publishOnce when a send-success
     * state arrives.
     */
    private void startSpeakerStream(RoomListener liveCallBack) {
        controller.setDataSender((data)->sendRoomData(data));
        long time = SystemClock.elapsedRealtime() - config.elapsedRealtime + config.serverTime * 1000L;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyMMddHHmmss", Locale.CANADA);
        controller.start(simpleDateFormat.format(time));
        view.post(this::clearView);
        liveCallBack.onUnmuted();
    }
    /**
     * Does nothing unless the held callback is an Activity; otherwise it picks the output route.
     */
    private void routeAudio() {
        Activity activity;
        PointCallback pointCallback = viewRef.get();
        if (null == pointCallback) {
            return;
        } else if (!(pointCallback instanceof Activity)) {
            return;
        } else {
            activity = (Activity) pointCallback;
        }
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Communication mode is set first; the final mode is chosen below from the route.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean speakerphoneOn;
        // With no adapter the state is 0, so the Bluetooth branch needs the adapter to report
        // state 2 for profile 1.
        int a2dp = mBluetoothAdapter == null ? 0 : mBluetoothAdapter.getProfileConnectionState(1);
        // 蓝牙连接状态
        if (2 == a2dp) {
            LiveLog.error("蓝牙设备已连接，声音内放，从蓝牙设备输出");
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
            speakerphoneOn = false;
        } else {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
            if (!am.isWiredHeadsetOn()) {
                LiveLog.error("有线耳机未连接，声音外放");
                speakerphoneOn = true;
            } else {
                LiveLog.error("有线耳机已连接，声音内放，从耳机输出");
                speakerphoneOn = false;
            }
        }
        // Speaker output ends in normal mode, while Bluetooth or a wired headset ends in
        // communication mode; for example, no adapter and no wired headset gives speakerphone on
        // and MODE_NORMAL.
        am.setSpeakerphoneOn(speakerphoneOn);
        if (speakerphoneOn) {
            am.setMode(AudioManager.MODE_NORMAL);
        } else {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Registers on the Activity only; with any other callback no receiver is kept, and unregister
     * later skips it.
     */
    private void registerHeadsetReceiver() {
        PointCallback pointCallback = viewRef.get();
        if (!(pointCallback instanceof Activity)) {
            return;
        }
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                routeAudio();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Both headset plug and Bluetooth headset connection changes rerun routeAudio.
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        ((Activity) pointCallback).registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Any unregister failure is printed and ignored so that audio routing still runs after it.
     */
    private void unregisterHeadsetReceiver() {
        Activity activity;
        PointCallback pointCallback = viewRef.get();
        if (!(pointCallback instanceof Activity)) {
            return;
        } else {
            activity = (Activity) pointCallback;
        }
        try {
            if (headsetReceiver != null) {
                activity.unregisterReceiver(headsetReceiver);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        routeAudio();
    }

    /**
     * Wraps the bytes without copying; when there is no room, the data is dropped.
     */
    private void sendRoomData(byte[] data) {
        if (rtcRoom != null) {
            rtcRoom.sendData(ByteBuffer.wrap(data));
        }
    }

    /**
     * Requests focus for the music stream, and a refused request is only logged.
     */
    private void requestAudioFocus() {
        Activity activity;
        PointCallback pointCallback = viewRef.get();
        if (!(pointCallback instanceof Activity)) {
            return;
        } else {
            activity = (Activity) pointCallback;
        }
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            LiveLog.error("Request audio focus");
            int result = manager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LiveLog.error("request audio focus fail. " + result);
            }
        }
    }

    /**
     * Gives up the focus held by audioFocusListener, which is called when the media link goes
     * down.
     */
    private void abandonAudioFocus() {
        Activity activity;
        PointCallback pointCallback = viewRef.get();
        if (!(pointCallback instanceof Activity)) {
            return;
        } else {
            activity = (Activity) pointCallback;
        }
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            LiveLog.error("Abandon audio focus");
            manager.abandonAudioFocus(audioFocusListener);
        }
    }
}
