/*
 * Wraps one Android MediaPlayer as a process-wide singleton that plays from a URL, a local file or
 * an asset descriptor, and keeps its own state enum and elapsed-time clock beside the player. Each
 * play method resets the player, or creates a new one after release, then sets the source and
 * installs error and completion callbacks. Those callbacks notify the shared PlayerListener and
 * the per-call CompletionListener. Network URLs prepare asynchronously, while files and assets
 * prepare and start synchronously. Position is worked out from playedMillis plus the wall-clock
 * time since startTimestamp rather than read from the player, and pause, resume, seekTo, stop and
 * restart update those two fields to keep the estimate in step.
 */
package com.pelbelor.enteacher.aphone.utils.book;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import zhl.common.utils.Logger;

/**
 * Media player functions.
 */
public class MediaPlayerController implements ZHLMediaPlayer{

	/**
	 * Milliseconds played before the current running segment began; getPosition adds the live
	 * segment to it.
	 */
	private long playedMillis = 0l;

	private PlayerListener listener;
	/**
	 * Each play path sets MEDIA_PREPARED before playback starts, so isPlaying reports true while
	 * an async URL is still preparing.
	 */
	private MediaState state = MediaState.MEDIA_IDE;
	/**
	 * Wall-clock milliseconds when the current segment began; pause sets it to 0 to mark that no
	 * segment is running, and stop relies on that.
	 */
	private long startTimestamp = 0;
	/**
	 * Caps getPosition and gates seekTo; it stays -1 until a play call sets it, and a caller
	 * length of 0 means the player's own duration is used.
	 */
	private int duration = -1;
	/**
	 * Public, set to null by release and recreated by the next play call.
	 */
	public MediaPlayer player = new MediaPlayer();
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * guarantees there is only one.
	 */
	private static class SingletonHolder {
		private static final MediaPlayerController instance = new MediaPlayerController();
	}
	public static final MediaPlayerController getInstance() {
		return SingletonHolder.instance;
		}

	private MediaPlayerController() {
	}

	@Override
	public void setChangeListener(PlayerListener changeInterface){
		this.listener = changeInterface;
	}

	@Override
	public MediaState getState(){
		return this.state;
	}

	@Override
    public void play(String url, final CompletionListener completion, int actualLength) {
		// If BookDownloader has a local copy of this URL, it is played as a file and the network
		// path is skipped.
		if (FileUtils2.fileExists(BookDownloader.buildFilePath(2, 0L, url))) {
			playFile(BookDownloader.buildFilePath(2, 0L, url), actualLength, completion);
			return;
		}else{
			if(player != null){
				player.reset();
				this.state = MediaState.MEDIA_IDE;
			}else{
				player = new MediaPlayer();
				this.state = MediaState.MEDIA_IDE;
			}

			// An empty URL is treated as finished at once, so listener and completion both fire
			// instead of waiting on playback.
			if (TextUtils.isEmpty(url)) {
				if(listener != null){
					listener.finish();
				}
				if(null != completion ){
					completion.onComplete();
				}
				return;
			}
			try {
				// Stored before preparing; a value of 0 is replaced with the player's duration
				// once onPrepared runs.
				duration = actualLength;
				player.setDataSource(url);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						// Playback and the clock start only here, after async preparation; until
						// then the state stays MEDIA_PREPARED.
						player.start();
						playedMillis = 0;
						if (duration == 0) {
							duration = player.getDuration();
						}
						Logger.d("prepare",""+player.getDuration());
						startTimestamp = System.currentTimeMillis();
						state = MediaState.MEDIA_STARTED;
						if(listener != null){
							listener.start();
						}
					}
				});
				state = MediaState.MEDIA_PREPARED;
				player.prepareAsync();
				bindNetworkErrorListener();

				// This replaces the handler bound just above, so on the URL path every error
				// reports finish and completion and leaves state unchanged.
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
						if (listener != null) {

							listener.finish();
						}
						if(null != completion ){
							completion.onComplete();
						}
						return true;
					}
				});


				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						if(listener != null){
							listener.finish();
						}
						if(completion != null){
							completion.onComplete();
						}
					}
				});
			} catch (IllegalArgumentException e) {
				// Argument and state exceptions are only logged, so neither listener nor
				// completion fires for them.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if(listener != null){
					listener.finish();
				}
				if(null != completion ){
					completion.onComplete();
				}
			}
		}



	}

	@Override
	public void playFile(String filePath, int acturlLength, final CompletionListener completion) {

		if(player != null){
			player.reset();
			this.state = MediaState.MEDIA_IDE;
		}else{
			player = new MediaPlayer();
			player.reset();
			this.state = MediaState.MEDIA_IDE;
		}
		FileInputStream stream = null;
		try {
			File file = new File(filePath);
			stream = new FileInputStream(file);
			player.setDataSource(stream.getFD());
			state = MediaState.MEDIA_PREPARED;
			// Only the network error listener applies here. Completion callbacks fire on normal
			// completion, an error other than 261 or a missing file.
			this.bindNetworkErrorListener();

			final FileInputStream finalStream = stream;
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if(listener != null){
						listener.finish();
					}
					if(null != completion){
						completion.onComplete();
					}
					state = MediaState.MEDIA_FINISHED;
					try {
						finalStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			// Synchronous prepare blocks the caller until the file is ready, so start can follow
			// directly without an onPrepared callback.
			player.prepare();
			player.start();
			// A length of 0 takes the player's own duration: 0 with a 5300 ms file gives 5300,
			// while a caller length of 4000 caps position at 4000.
			if(acturlLength==0){
				duration = player.getDuration();
			}else{
				duration = acturlLength;
			}

			state = MediaState.MEDIA_STARTED;
			playedMillis = 0;
			startTimestamp = System.currentTimeMillis();
			if(listener != null){
				Logger.d("start","start11");
				listener.start();
			}
		}catch (IllegalArgumentException e) {
			Logger.d("IllegalArgumentException","IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Logger.d("IllegalStateException","IllegalStateException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.d("IOException","IOException");
			if(listener != null){
				listener.finish();
			}
			if(null != completion){
				completion.onComplete();
			}
			state = MediaState.MEDIA_FINISHED;
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
 	public void bindNetworkErrorListener() {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int arg1, int arg2) {
				Logger.d("MediaPlayerController","Media Player error  "+ arg1);
				// error 261 is reported to the user as a network failure
				if(arg1 == 261){
					ToastUtils.showTextToast("网络连接失败,请检查网络设置");
					// stop moves state to MEDIA_STOPED and calls listener.stop rather than finish.
					stop();
					return true;
				}
				// Any other error marks the state finished before returning false.
				state = MediaState.MEDIA_FINISHED;
				return false;
			}
		});
	}

	@Override
	public void setSpeed(float speed) {
		new UnsupportedOperationException("MediaPlayer no support");
	}

	@Override
	public void playFileSimple(String filePath, final CompletionListener completion) {

		if(player != null){
			player.reset();
			this.state = MediaState.MEDIA_IDE;
		}else{
			player = new MediaPlayer();
			player.reset();
			this.state = MediaState.MEDIA_IDE;
		}
		FileInputStream stream = null;

		try {
			File file = new File(filePath);
			 stream = new FileInputStream(file);
			player.setDataSource(stream.getFD());
			state = MediaState.MEDIA_PREPARED;
			this.bindNetworkErrorListener();

			// As in the URL path, this replaces the network handler, so every error here reports
			// finish and completion without changing state.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					if (listener != null) {

						listener.finish();
					}
					if(null != completion ){
						completion.onComplete();
					}
					return true;
				}
			});
			final FileInputStream finalStream = stream;
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if(listener != null){
						listener.finish();
					}
					if(null != completion){
						completion.onComplete();
					}
					state = MediaState.MEDIA_FINISHED;
					try {
						finalStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			player.prepare();
			player.start();
			// No caller length is taken here, so duration is always the player's own.
			duration = player.getDuration();
			state = MediaState.MEDIA_STARTED;
			playedMillis = 0;
			startTimestamp = System.currentTimeMillis();
			if(listener != null){
				Logger.d("start","start11");
				listener.start();
			}
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if(listener != null){
				listener.finish();
			}
			if(null != completion){
				completion.onComplete();
			}
			state = MediaState.MEDIA_FINISHED;
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}


	@Override
	public int getDuration() {
		// A stored 0 defers to the player, while -1 from before any play call is returned as is.
		return duration!=0? duration: player.getDuration();
	}

	@Override
	public int getPosition() {
			try {
				if (player != null && player.isPlaying()) {
					// For example, 2000 ms already played with a segment that began 1500 ms ago
					// gives 3500, which a 3000 ms duration clamps to 3000.
					return (int) Math.min(playedMillis+(System.currentTimeMillis()-startTimestamp),duration);
				} else if (state == MediaState.MEDIA_PAUSED) {
					return (int) Math.min(playedMillis,duration);
				} else {
					// Idle, prepared, stopped and finished states all report position 0.
					return 0;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return 0;
			}
	}

	@Override
	public boolean isPlaying() {
		boolean result = false;
		if(player != null){
			try{
				if(state == MediaState.MEDIA_PREPARED || player.isPlaying()){
					result = true;
				}
			}catch (IllegalStateException e){
				e.printStackTrace();
			}
		}
		return result;
	}

	public void playAssetFd(AssetFileDescriptor afd, final CompletionListener completion) {
		if (player != null) {
			player.reset();
			state = MediaState.MEDIA_IDE;
		} else {
			player = new MediaPlayer();
			state = MediaState.MEDIA_IDE;
		}
		try {
			// Offset and length select one asset inside a packed file instead of the whole
			// descriptor.
			player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			player.prepare();
			duration = player.getDuration();
			state = MediaState.MEDIA_PREPARED;
			this.bindNetworkErrorListener();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					if (listener != null) {

						listener.finish();
					}
					if(null != completion ){
						completion.onComplete();
					}
					return true;
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Completion marks the full length as played.
					playedMillis = duration;
					if(listener != null){
						listener.finish();
					}
					if(completion != null){
						completion.onComplete();
					}
				}
			});

			player.start();
			playedMillis = 0;
			startTimestamp = System.currentTimeMillis();
			state = MediaState.MEDIA_STARTED;
			if(listener != null){
				listener.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		try {
			if (player != null && player.isPlaying()) {
				player.setOnPreparedListener(null);
				player.pause();
				// Folds the running segment into playedMillis: 1000 ms played plus a segment
				// started 2500 ms ago gives 3500.
				playedMillis += (System.currentTimeMillis() - startTimestamp);
				startTimestamp = 0;
				state = MediaState.MEDIA_PAUSED;
				if(listener != null){
					listener.pause();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void release() {

		if(null != player){
			// After release, each play method builds a new player, but reset and restart call the
			// player directly, so they need a play call first.
			player.release();
			player = null;
		}
		this.state = MediaState.MEDIA_IDE;
		this.playedMillis = 0;
		this.startTimestamp = 0;
		this.listener = null;

	}

	@Override
	public void reset() {
		player.reset();
		this.state = MediaState.MEDIA_IDE;
		playedMillis = 0;
	}

	@Override
	public void restart() {
		// seekTo only moves when 0 is below duration, so with duration still -1 or 0 the position
		// is not rewound.
		seekTo(0);
		player.start();
		state = MediaState.MEDIA_STARTED;
		playedMillis = 0;
		startTimestamp = System.currentTimeMillis();

	}

	@Override
	public void resume() {
		if(null != player
				&& state.equals(MediaState.MEDIA_PAUSED) ){
			player.start();

			startTimestamp = System.currentTimeMillis();
			state = MediaState.MEDIA_STARTED;
			if(listener != null){
				listener.start();
			}
		}
	}

	@Override
	public void seekTo(int msec) {
		// Targets at or past duration are ignored; with duration 3000, seekTo(3000) does nothing.
		if (player != null && msec < duration) {
			player.seekTo(msec);
			playedMillis = msec;
			startTimestamp = System.currentTimeMillis();
		}
	}

	@Override
	public void stop() {

        if(null != player &&
                (state.equals(MediaState.MEDIA_STARTED)
                || state.equals(MediaState.MEDIA_PAUSED)
                || state.equals(MediaState.MEDIA_FINISHED)
                || state.equals(MediaState.MEDIA_PREPARED))){
			player.setOnPreparedListener(null);
			// Only started or paused playback calls player.stop, while finished and prepared
			// states just switch to MEDIA_STOPED.
			if(state.equals(MediaState.MEDIA_STARTED)
					|| state.equals(MediaState.MEDIA_PAUSED)){
				player.stop();
			}
			state = MediaState.MEDIA_STOPED;
			// A startTimestamp of 0, set by pause, means there is no running segment to add.
			playedMillis += startTimestamp==0?
					0
					:(System.currentTimeMillis() - startTimestamp);
			if(listener != null){
				listener.stop();
			}
        }

	}



}
