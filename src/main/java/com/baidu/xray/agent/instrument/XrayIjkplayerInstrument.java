/*
 * Static hooks placed in front of IjkMediaPlayer calls pass playback events to the XrayRecorder
 * singleton. The seek hooks record the old and target positions and then run the real seek.
 * handleMessage gets the player from a weak reference and maps each message code to a recorder
 * call, and the setDataSource hooks record the source. start opens a recording and a static Timer
 * that samples TCP speed; pause, stop, reset, release and playback completion cancel that timer,
 * and all of them except pause call end(). Recorder exceptions are logged here and do not
 * propagate to the caller.
 */
package com.baidu.xray.agent.instrument;

import android.os.Message;

import com.baidu.xray.agent.log.AgentLog;
import com.baidu.xray.agent.video.XrayRecorder;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * IJK播放器插桩代码
 */
public class XrayIjkplayerInstrument {

    /**
     * Because this field is static, every hooked player shares it, so starting a second player
     * cancels the first player's sampler. Only start creates a timer, and each cancel path sets
     * the field to null so the next start begins fresh.
     */
    private static Timer timer;

    /**
     * These values are matched against Message.what in handleMessage. Only PREPARED, ERROR,
     * PLAYBACK_COMPLETE and INFO lead to a recorder call.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_TIMED_TEXT = 99;

    //seekTo注入
    public static void invokeSeekTo(AbstractMediaPlayer mp, long n) {
        AgentLog.log("seekTo 注入成功！！");
        try {
            if (mp != null) {
                if (mp instanceof IjkMediaPlayer) {
                    IjkMediaPlayer player = (IjkMediaPlayer) mp;
                    // Both values go from milliseconds to whole seconds by integer division. For
                    // example, a position of 12,500 and a target of 30,900 are recorded as a seek
                    // from 12 to 30.
                    long oldTime = player.getCurrentPosition() / 1000;
                    long currentTime = n / 1000;
                    XrayRecorder.getInstance().recordSeek(oldTime, currentTime);
                }
            }
        } catch (Exception ex) {
            AgentLog.error("invokeSeekTo error!", ex);
        }
        // The real seek sits outside the try, so it still runs if recording threw.
        if (mp != null) {
            mp.seekTo(n);
        }
    }

    /**
     * This does the same as the AbstractMediaPlayer overload for calls typed against the
     * interface. A player that is not an IjkMediaPlayer is seeked without anything being recorded.
     */
    public static void invokeSeekTo(IMediaPlayer mp, long n) {
        AgentLog.log("seekTo 注入成功！");
        try {
            if (mp != null) {
                if (mp instanceof IjkMediaPlayer) {
                    IjkMediaPlayer player = (IjkMediaPlayer) mp;
                    long oldTime = player.getCurrentPosition() / 1000;
                    long currentTime = n / 1000;
                    XrayRecorder.getInstance().recordSeek(oldTime, currentTime);
                }
            }
        } catch (Exception ex) {
            AgentLog.error("invokeSeekTo error!", ex);
        }
        if (mp != null) {
            mp.seekTo(n);
        }
    }

    public static void handleMessage(Message msg, Object weakRefOfIjkPlayer) {
        try {
            IjkMediaPlayer mIjkPlayer = null;
            // The player arrives as an untyped Object. If it is not a WeakReference, or the
            // referent has been cleared, the method returns without recording.
            if (weakRefOfIjkPlayer != null && weakRefOfIjkPlayer instanceof WeakReference) {
                WeakReference mediaPlayerRef = (WeakReference<IjkMediaPlayer>) weakRefOfIjkPlayer;
                mIjkPlayer = (IjkMediaPlayer) mediaPlayerRef.get();
            }
            if (msg == null || mIjkPlayer == null) {
                return;// 没有get不到IjkMediaPlayer，无法拿到视频信息
            }
            switch (msg.what) {
                case MEDIA_PREPARED:
                    // One call captures the video size, duration, decoder, current TCP speed and
                    // looping flag at prepare time.
                    XrayRecorder.getInstance().recordPrepared(mIjkPlayer.getVideoWidth(), mIjkPlayer.getVideoHeight(), mIjkPlayer.getDuration(),
                            mIjkPlayer.getVideoDecoder(), mIjkPlayer.getTcpSpeed(), mIjkPlayer.isLooping());
                    break;
                case MEDIA_ERROR:
                    XrayRecorder.getInstance().recordError(msg);
                    break;
                case MEDIA_PLAYBACK_COMPLETE:
                    // Completion ends the recording and stops the speed sampler, the same as stop.
                    XrayRecorder.getInstance().end();
                    try {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {
                        AgentLog.error("MEDIA_PLAYBACK_COMPLETE error!", e);
                    }
                    break;
                case MEDIA_INFO:
                    // arg1 carries the info code, which is recorded together with the current
                    // playback position.
                    XrayRecorder.getInstance().recordInfo(msg.arg1, mIjkPlayer.getCurrentPosition());
                    break;

                case MEDIA_NOP:
                case MEDIA_TIMED_TEXT:
                case MEDIA_BUFFERING_UPDATE:
                case MEDIA_SEEK_COMPLETE:
                case MEDIA_SET_VIDEO_SIZE:
                default:
                    break;
            }
        } catch (Exception e) {
            AgentLog.error("handleMessage error!", e);
        }
    }

    public static void setDataSource(Object mp, String path) {
        try {
            XrayRecorder.getInstance().recordDataSource(path);
            // All three data-source overloads record the same fixed player description after the
            // source string. The path is passed on exactly as given.
            XrayRecorder.getInstance().recordPlayerInfo("", "hw", "ijk", 2);
        } catch (Exception ex) {
            AgentLog.error("XrayIjkplayerInstrument setDataSource error!", ex);
        }
    }

    public static void setDataSource(Object mp, FileDescriptor fd) {
        try {
            if (fd != null) {
                // A descriptor has no path, so its toString form is recorded instead. A null
                // descriptor records a marker string rather than failing.
                XrayRecorder.getInstance().recordDataSource(fd.toString());
            } else {
                XrayRecorder.getInstance().recordDataSource("FileDescriptor == null error!");
            }
            XrayRecorder.getInstance().recordPlayerInfo("", "hw", "ijk", 2);
        } catch (Exception ex) {
            AgentLog.error("XrayIjkplayerInstrument setDataSource2 error!", ex);
        }
    }

    public static void setDataSource(Object mp, IMediaDataSource ijkPlayer) {
        try {
            if (ijkPlayer != null) {
                XrayRecorder.getInstance().recordDataSource("IMediaDataSource:" + ijkPlayer.toString());
            } else {
                XrayRecorder.getInstance().recordDataSource("IMediaDataSource == null error!");
            }
            XrayRecorder.getInstance().recordPlayerInfo("", "hw", "ijk", 2);
        } catch (Exception ex) {
            AgentLog.error("XrayIjkplayerInstrument setDataSource3 error!", ex);
        }
    }

    public static void start(final Object mp) {
        try {
            // The recording starts first, and any previous timer is cancelled so that only one
            // sampler is running.
            XrayRecorder.getInstance().start();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            AgentLog.error("start timer error!", e);
        }

        try {
            // 连播缓冲,码率
            timer = new Timer();
            // A delay of 0 takes the first sample at once, then a new sample every 60000 ms until
            // something cancels the timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The task captures mp. If mp is not an IjkMediaPlayer the task keeps
                        // running but records nothing.
                        if (mp != null && mp instanceof IjkMediaPlayer) {
                            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mp;
                            float tcpSpeed = ijkMediaPlayer.getTcpSpeed();
                            if (tcpSpeed > 0) {
                                // Speeds of zero or below are skipped, and positive ones are
                                // truncated, so 1234.9 is recorded as 1234.
                                XrayRecorder.getInstance().recordNetworkSpeed((int) (tcpSpeed));
                            }
                        }
                    } catch (Exception e) {
                        AgentLog.error("start keepPlaying and networkSpeed error!", e);
                    }
                }
            }, 0, 60000);
        } catch (Exception e) {
            AgentLog.error("monitor in timer error!", e);
        }
    }

    public static void stop(Object mp) {
        try {
            XrayRecorder.getInstance().end();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            AgentLog.error("stop timer error!", e);
        }
    }

    public static void pause(Object mp) {
        try {
            // Unlike the other cancel paths, pause cancels the timer only for an IjkMediaPlayer
            // and leaves the recording open. The position is recorded as fractional seconds, so
            // 12,500 ms becomes 12.5.
            if (mp != null && mp instanceof IjkMediaPlayer) {
                IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mp;
                long currentTime = ijkMediaPlayer.getCurrentPosition();
                XrayRecorder.getInstance().recordPause(currentTime / 1000f);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        } catch (Exception e) {
            AgentLog.error("pause timer error!", e);
        }
    }

    public static void release(Object mp) {
        try {
            XrayRecorder.getInstance().end();
            // The recording is ended before the release is recorded.
            XrayRecorder.getInstance().recordRelease();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            AgentLog.error("release timer error!", e);
        }
    }

    public static void reset(Object mp) {
        try {
            // Reset ends the recording and cancels the timer the same way stop does.
            XrayRecorder.getInstance().end();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            AgentLog.error("reset timer error!", e);
        }
    }
}
