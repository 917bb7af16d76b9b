/*
 * Process-wide audio player kept separate from slide players, created lazily through
 * double-checked locking. The constructor builds the media player only when LWDataSingleton holds
 * a context; otherwise start builds it from the caller's context. Unlike PPTAudioPlayer, it
 * records MEDIA_PREPARED while preparation is pending, so isPlaying reports true and pause or stop
 * can cancel playback before it begins. release drops only the media player, never the singleton,
 * so a later start works again.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *      内置的单例模式音频播放器，独立于PPTView的播放器，例如操作提示音等这样的
 */
public class PPTSingletonAudioPlayer implements IPPTPlayer{

    private PPTSingletonAudioPlayer(){
        //保证单例
        if(LWDataSingleton.getInstance().context != null){
            mediaPlayer = new IjkExo2MediaPlayer(LWDataSingleton.getInstance().context);
        }
    }
    public  IjkExo2MediaPlayer mediaPlayer;
    public MediaState mMediaState = MediaState.MEDIA_IDE;
    /**
     * volatile lets other threads see a fully built instance in the double-checked lock in
     * getInstance.
     */
    private static volatile PPTSingletonAudioPlayer singletonPlayer;
    public MediaStateChangeInterface changeInterface;

    public static PPTSingletonAudioPlayer getInstance(){
        if(singletonPlayer == null){
            synchronized (PPTSingletonAudioPlayer.class){
                if(singletonPlayer == null){
                    singletonPlayer = new PPTSingletonAudioPlayer();
                }
            }
        }
        return singletonPlayer;
    }

    public void setChangeInterface(MediaStateChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }

    @Override
    public boolean isPlaying(){
        if(mediaPlayer != null){
            try{
                // Counts a pending preparation as playing, before the player itself reports so; an
                // IllegalStateException yields false.
                if(mMediaState == MediaState.MEDIA_PREPARED || mediaPlayer.isPlaying()){
                    return true;
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public  void start(String audioUrl , Context context) {
        if(mediaPlayer == null){
            mediaPlayer = new IjkExo2MediaPlayer(context);
        }
        mediaPlayer.reset();
        // State goes back to MEDIA_IDE so a stale state from a previous clip does not carry over.
        mMediaState = MediaState.MEDIA_IDE;

        // Caching is on here, unlike the slide player.
        mediaPlayer.setCache(true);
        if(! TextUtils.isEmpty(audioUrl)){
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if(mediaPlayer == null) return;
                    mediaPlayer.start();
                    mMediaState = MediaState.MEDIA_STARTED;
                    if(changeInterface != null){
                        changeInterface.start();
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    mMediaState = MediaState.MEDIA_FINISHED;
                    if(changeInterface != null){
                        changeInterface.finish();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    // release nulls the player, then listeners get stop and the state returns to
                    // MEDIA_IDE.
                    release();
                    if(changeInterface != null){
                        changeInterface.stop();
                    }
                    mMediaState = MediaState.MEDIA_IDE;
                    return false;
                }
            });
            try{
                // Set before prepareAsync so a pause or stop arriving during preparation can see
                // it.
                mMediaState = MediaState.MEDIA_PREPARED;
                mediaPlayer.prepareAsync();
            }catch(Exception e){
                Log.e("zhl","单例播放器异常："+e.getMessage());
            }
        }
    }

    @Override
    public  void pause() {
        try{
            // Pausing during preparation removes the prepared listener so the clip never starts,
            // and marks the state paused.
            if(mMediaState.equals(MediaState.MEDIA_PREPARED)){
                mediaPlayer.setOnPreparedListener(null);
                mMediaState = MediaState.MEDIA_PAUSED;
                if(changeInterface != null){
                    changeInterface.pause();
                }
            }

            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                mMediaState = MediaState.MEDIA_PAUSED;
                if(changeInterface != null){
                    changeInterface.pause();
                }
            }

        }catch(IllegalStateException e){

        }
    }

    @Override
    public  void resume() {
        try{
            // Only a paused player is resumed; no listener is called.
            if(mediaPlayer != null && mMediaState.equals(MediaState.MEDIA_PAUSED)){
                mediaPlayer.start();
                mMediaState = MediaState.MEDIA_STARTED;
            }
        }catch (IllegalStateException e){
        }
    }

    @Override
    public void stop(){
        try{
            // Also acts during preparation or after completion; clearing the prepared listener
            // keeps a pending preparation from starting playback.
            if(mediaPlayer != null  && (mMediaState.equals(MediaState.MEDIA_STARTED)
                    || mMediaState.equals(MediaState.MEDIA_PAUSED) || mMediaState.equals(MediaState.MEDIA_PREPARED) || mMediaState.equals(MediaState.MEDIA_FINISHED))){
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.stop();
                mMediaState = MediaState.MEDIA_STOPED;
                if(changeInterface != null){
                    changeInterface.stop();
                }
            }
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void restart(){
        try{
            if(mediaPlayer != null){
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                mMediaState = MediaState.MEDIA_STARTED;
            }
        }catch(IllegalStateException e){
        }
    }

    @Override
    public void release(){
        // Exceptions are swallowed; a later start recreates the player from its context argument.
        try{
            if(mediaPlayer != null){
                mediaPlayer.setVolume(0f,0f);
                mediaPlayer.release();
                mediaPlayer = null;
                mMediaState = MediaState.MEDIA_IDE;
            }
        }catch (Exception e){
        }
    }

}
