/*
 * Wraps one MediaPlayer for playing an audio path and reports its events through a
 * PlaybackListener. load creates or resets the player, sets the source and prepares it on a new
 * thread, after which onDurationReady fires; play, pause, stop and seekTo then act on that player.
 * start12 instead reloads and prepares synchronously, starts from the beginning and schedules a
 * progress task on the shared Timer. release frees the player and cancels those tasks.
 */
package com.pelbelor.enteacher.aphone.utils.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * #desc：播放器
 */
class Mp3Player2 {
    var player: MediaPlayer? = null
    var dataPath: String? = null
    private var listener: PlaybackListener? = null
    /**
     * One Timer thread, started at construction, runs every progress task.
     */
    val timer = Timer()
    /**
     * Tasks handed to the timer, kept so start12 and release can cancel them.
     */
    private val scheduledTasks = ArrayList<TimerTask>()
    /**
     * Each read builds a new TimerTask, since a task can be scheduled only once; the task reports
     * the position while playing and cancels itself when the player throws IllegalStateException.
     */
    private val progressTask: TimerTask
        private get() = object : TimerTask() {
            override fun run() {
                try {
                    if (null != listener) {
                        if (null != player && player!!.isPlaying) {
                            listener!!.onPlaybackProgress(player!!.currentPosition)
                        }
                    }
                } catch (e: IllegalStateException) {
                    val p = this
                    p.cancel()
                }
            }
        }

    interface PlaybackListener {
        fun onPlaybackProgress(currentMs: Int)
        fun onPlaybackComplete()
        fun onDurationReady(durationMs: Int)
        fun onPause()
        fun onStart()
        fun onStop()
    }

    private fun onPlayerError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Reset the player; returning false lets the completion listener run
        mp.reset()
        return false
    }

    private fun onPlayerCompletion(mp: MediaPlayer) {
        //播放结束调用的方法
        timer.purge()
        if (listener != null) {
            listener!!.onPlaybackComplete()
        }
    }

    private fun onPlayerPrepared(mp: MediaPlayer) {
        if (listener != null) {
            listener!!.onDurationReady(mp.duration)
        }
    }

    private fun prepareInBackground(preparing: MediaPlayer) {
        // Runs on the thread started by load, since prepare blocks; failures are only printed.
        try {
            preparing.prepare() //该方法会产生IOException异常(抛出异常提示)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Resumes the current player without preparing it again or scheduling progress reports.
     */
    fun play() {
        //会首先判断当前是否处于播放中状态
        if (null != player) {
            if (!player!!.isPlaying) {
                player!!.start()
                if (null != listener) {
                    listener!!.onStart()
                }
            }
        }
    }

    fun release() {
        //会释放当前playter指向的对象
        if (null != player) {
            player!!.release()
            player = null
            // The listener is dropped too, so a reused instance needs setListener again.
            listener = null
            if (progressTask != null) {
                for (p in scheduledTasks) p.cancel()
                scheduledTasks.clear()
            }
        }
    }

    fun stop() {
        //会判断当前是否处于播放中状态，若是则停止
        if (null != player) {
            if (player!!.isPlaying) {
                player!!.stop()
            }
            // onStop is reported even when the player was not playing.
            if (listener != null) {
                listener!!.onStop()
            }
        }
    }

    fun pause() {
        //会判断当前是否处于播放中状态，若是则暂停播放
        if (null != player) {
            if (player!!.isPlaying) {
                player!!.pause()
                if (listener != null) {
                    listener!!.onPause()
                }
            }
        }
    }

    fun seekTo(mSec: Int) {
        if (null != player) {
            player!!.seekTo(mSec)
        }
    }

    /**
     * Returns this so calls can chain, as in setListener(l).load(path).
     */
    fun setListener(listener: PlaybackListener?): Mp3Player2 {
        this.listener = listener
        return this
    }

    fun load(dataPath: String?): Mp3Player2 {
        this.dataPath = dataPath
        try {
            if (null == player) {
                player = MediaPlayer() //该类初始化后处于Idle状态
                player!!.setOnErrorListener { mp, what, extra -> onPlayerError(mp, what, extra) }
                player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player!!.setOnCompletionListener { mp -> onPlayerCompletion(mp) }
                player!!.setOnPreparedListener { mp -> onPlayerPrepared(mp) }
            } else {
                player!!.reset()
            }
            player!!.setDataSource(dataPath) //该方法会把状态转为Initialized
            // Captured here so the thread prepares this instance even if player is later changed.
            val preparing = player!!
            val thread = Thread { prepareInBackground(preparing) }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Mp3Player",e.toString())
        }
        return this
    }

    fun start12() {
        // Reloads the data source and plays from the beginning
        if (null != player) {
            try {
                player!!.reset()
                if (null != dataPath) {
                    player!!.setDataSource(dataPath) //该方法会把状态转为Initialized
                }
                player!!.prepare()
                player!!.start()
                // Each call replaces the earlier task on the shared Timer with one reporting every
                // 10 ms from now.
                for (p in scheduledTasks) p.cancel()
                scheduledTasks.clear()
                val task = progressTask
                scheduledTasks.add(task)
                timer.schedule(task, 0, 10)
                if (null != listener) {
                    listener!!.onStart()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
