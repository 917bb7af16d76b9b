/*
 * Plays one slide's audio through an ijk Exo2 media player, optionally limited to a section of
 * start and end positions, and reports state changes to a listener. start resets the player; when
 * preparation finishes it seeks to the section start, plays, launches a background thread that
 * stops playback once the slide view's page or page flag changes, and starts a 100 ms timer. Each
 * tick of that timer, run on the main thread, sends the progress range since the previous tick to
 * the slide view's block matching and pauses at the section end. Completion sends audio-end block
 * events instead. The shouldStop flag is shared between the watch thread and the control methods,
 * and setting it ends the watch loop.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.BaseSlideLayout;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PPTAudioPlayer {
	public  IjkExo2MediaPlayer mediaPlayer;
	/**
	 * Tracked by hand alongside the player; only MEDIA_STARTED keeps the progress timer alive.
	 */
	public  MediaState mMediaState = MediaState.MEDIA_IDE;
	public Thread thread;
	public CoursewareSlideView slideView ;
	public String audioId;
	public MediaStateChangeInterface changeInterface;
	public boolean shouldStop = false;
	/**
	 * first is the seek position on prepare and second the pause point; a negative second means
	 * play on to the end.
	 */
	public Pair<Long,Long> section;
	/**
	 * Snapshot of slideView.currentPageFlag, which the watch thread compares against to detect a
	 * page switch.
	 */
	public int pageFlag;
	public enum MediaState{
		MEDIA_STARTED,
		MEDIA_PAUSED,
		MEDIA_STOPED,
		MEDIA_FINISHED,
		MEDIA_PREPARED,
		MEDIA_IDE
	}

	public interface MediaStateChangeInterface{
		void start();
		void pause();
		void stop();
		void finish();
	}
	
	public PPTAudioPlayer(Context context , String audioId , CoursewareSlideView slideView,Pair<Long, Long> section){
		mediaPlayer = new IjkExo2MediaPlayer(context);
		this.audioId = audioId;
		this.slideView = slideView;
		this.pageFlag = slideView.currentPageFlag;
		this.section = section;
	}

	/**
	 * With this constructor slideView stays null, so onPrepared returns without playing until
	 * setSlideView is called.
	 */
	public PPTAudioPlayer(Context context){
		mediaPlayer = new IjkExo2MediaPlayer(context);
	}

	public void setChangeInterface(MediaStateChangeInterface changeInterface) {
		this.changeInterface = changeInterface;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	/**
	 * Re-takes the page flag snapshot, so call this before start for the page watch to compare
	 * against the right page.
	 */
	public void setSlideView(CoursewareSlideView slideView) {
		this.slideView = slideView;
		pageFlag = slideView.currentPageFlag;
	}

	/**
	 * 音频播放完成之后，通知页面匹配音频结束类型的积木事件
	 */
	private void onAudioEndCheck(){
		// Fires only when the view declares audio-finish condition blocks; one entity per type in
		// AUDIO_END_TYPE, each carrying audioId as both target and value.
		if(!TextUtils.isEmpty(audioId) && slideView != null && slideView.isContainConditionBlockTypeAudioFinishCheck) {
			for (int i = 0; i < PPTConstants.AUDIO_END_TYPE.size(); i++) {
				String type = PPTConstants.AUDIO_END_TYPE.get(i);
				WaitBlockEntity blockEntity = new WaitBlockEntity();
				blockEntity.TargetId = audioId;
				blockEntity.Type = type;
				blockEntity.value = audioId;
				slideView.matchBlocksEvent(blockEntity);
			}
		}
	}

	/**
	 * Position seen on the previous tick, so each progress event covers the span since then, e.g.
	 * ticks at 1200 and 1300 send start 1200, end 1300.
	 */
	private long lastVideoPosition;
	private void onVideoProgressCheck(long start , long end){
		if(!TextUtils.isEmpty(audioId) && slideView != null ){
			for (int i = 0; i < PPTConstants.AUDIO_PROCESS_TYPE.size(); i++) {
				String type = PPTConstants.AUDIO_PROCESS_TYPE.get(i);
				WaitBlockEntity blockEntity = new WaitBlockEntity();
				blockEntity.TargetId = audioId;
				blockEntity.Type = type;
				blockEntity.startProcess = start;
				blockEntity.endProcess = end;
				slideView.matchBlocksEvent(blockEntity);
			}
		}
	}

	/**
	 * Bound to the main looper so timer ticks touch the player and slide view on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private void toMainThread(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A tick that finds the player not started cancels the timer, so pause, stop and
				// completion end tracking on the next tick, and resume or restart build a new
				// timer.
				if(!mMediaState.equals(PPTAudioPlayer.MediaState.MEDIA_STARTED)){
					releaseTimer();
					return;
				}
				long current = mediaPlayer.getCurrentPosition();
				// For section (5000, 8000) the first tick at or past 8000 pauses, up to about 100
				// ms late, and that tick's range is still reported.
				if(section != null && current >= section.second) {
					pause();
				}
				onVideoProgressCheck(lastVideoPosition , current);
				lastVideoPosition = current;
			}
		});
	}

	private Timer mTimer;
	private TimerTask mTimerTask;
	private void trackAudioTime(){
		if(slideView == null ) return;
		if(!( slideView.isContainConditionBlockTypeAudioProgressCheck || slideView.isContainAudioBlockPlayFromTimeToTime)) return;


		// Prevents a second timer when resume or restart runs while one is still scheduled.
		if(mTimer != null && mTimerTask != null) return;

		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				toMainThread();
			}
		};
		mTimer.schedule(mTimerTask,0, 100);

	}

	public void releaseTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * reset clears any earlier source so one instance can play a new url; an empty url leaves the
	 * player reset with no callback fired.
	 */
	public  void start(String audioUrl , Context context , float speed) {
		shouldStop = false;
		if(mediaPlayer == null){
			mediaPlayer = new IjkExo2MediaPlayer(context);
		}
		mediaPlayer.reset();
		mediaPlayer.setCache(false);

		if(! TextUtils.isEmpty(audioUrl)){
			mediaPlayer.setSpeed(speed,1.0f);
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					if(slideView == null || slideView.isEvnChange()) return;	//页面环境切换过程中就不播放了，直接退出
					if(mediaPlayer == null) return;
					if(section != null){
						mediaPlayer.seekTo(section.first);
						lastVideoPosition = section.first;
						// Dropping a section with a negative end keeps the tick from pausing at
						// once, since any position is at least a negative number.
						if(section.second < 0) section = null;
					}
					mediaPlayer.start();
					mMediaState = MediaState.MEDIA_STARTED;
					if(changeInterface != null){
						changeInterface.start();
					}

					startPageWatch();

					trackAudioTime();
				}
			});

			mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					// Ends the watch thread; the timer cancels itself on the next tick because the
					// state is no longer started.
					shouldStop = true;
					mMediaState = MediaState.MEDIA_FINISHED;
					if(changeInterface != null){
						changeInterface.finish();
					}
					onAudioEndCheck();
				}
			});

			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// release nulls mediaPlayer, so the next start builds a fresh one.
					shouldStop = true;
					release();
					if(changeInterface != null){
						changeInterface.stop();
					}
					return false;
				}
			});
			try{
				// A failure here is only printed; state is unchanged and no listener is told.
				mediaPlayer.prepareAsync();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private void startPageWatch(){
		shouldStop = false;
		// shouldStop is cleared first, so a watch thread still alive from before keeps running and
		// is reused instead of starting a second.
		if(slideView == null || (thread != null && thread.isAlive())) return;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while(!shouldStop){
					try{
						int currentIndex = slideView.getCurrentPosition();
						// On a page change, stop and release are posted to the view's thread
						// rather than run on this background thread.
						if(slideView.currentIndex != currentIndex || pageFlag != slideView.currentPageFlag){
							slideView.post(new Runnable() {
								@Override
								public void run() {
									stop();
									release();
									shouldStop = true;
								}
							});
						}
						Thread.sleep(100);
					}catch(InterruptedException e){
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Always seeks to 0, ignoring any section, and resets lastVideoPosition so the next progress
	 * range starts at 0.
	 */
	public  void restart() {
		try{
			if(mediaPlayer != null){
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
				mMediaState = MediaState.MEDIA_STARTED;
				lastVideoPosition = 0;
				startPageWatch();
				trackAudioTime();
			}
		}catch(IllegalStateException e){
		}
	}

	/**
	 * shouldStop is set even when nothing is playing, which ends the watch thread either way.
	 */
	public  void pause() {
		shouldStop = true;
		try{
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

	/**
	 * Starts the player whatever the current state and calls no listener.
	 */
	public  void resume() {
		try{
			if(mediaPlayer != null ){
				mediaPlayer.start();
				mMediaState = MediaState.MEDIA_STARTED;
				startPageWatch();
				trackAudioTime();
			}
		}catch (IllegalStateException e){
		}
	}

	public void stop(){
		shouldStop = true;
		try{
			// Acts only from started or paused and records MEDIA_FINISHED, not MEDIA_STOPED.
			if(mediaPlayer != null  && (mMediaState.equals(MediaState.MEDIA_STARTED) || mMediaState.equals(MediaState.MEDIA_PAUSED))){
				mediaPlayer.stop();
				mMediaState = MediaState.MEDIA_FINISHED;
				if(changeInterface != null){
					changeInterface.stop();
				}
			}
		} catch (IllegalStateException e) {

		}
	}

	public void release() {
		shouldStop = true;
		try {
			releaseTimer();
			if (mediaPlayer != null) {
				// Muted before release; mediaPlayer is then nulled so later control calls skip it
				// until start recreates it.
				mediaPlayer.setVolume(0f, 0f);
				mediaPlayer.release();
				mediaPlayer = null;
				mMediaState = MediaState.MEDIA_IDE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
