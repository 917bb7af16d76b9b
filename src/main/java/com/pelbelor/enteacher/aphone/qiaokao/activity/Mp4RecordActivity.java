/*
 * Records an MP4 clip with MediaRecorderHelper into a timestamped file, shows the elapsed time,
 * and hands the clip's Uri back to the caller through setResult. onCreate runs initView, then
 * restoreState when there is saved state, then initData, which builds the recorder and a Handler
 * task that ticks every 200 ms. That tick updates the clock and, once the duration or size limit
 * is passed, triggers the same start/stop click a user would. Stopping saves the clip and extracts
 * its first frame on a background task to show as a cover. onPause stops any active recording, and
 * onDestroy deletes the clip unless a result was returned or state was saved.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;
import com.pelbelor.enteacher.aphone.qiaokao.utils.media.MediaRecorderHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.DensityUtils;

public class Mp4RecordActivity extends BaseToolBarActivity implements View.OnClickListener {

  private static final String EXTRA_MAX_DURATION = "KEY_MAX_DURATION";
  private static final String EXTRA_MAX_SIZE = "KEY_MAX_SIZE";
  private static final int TIMER_INTERVAL_MS = 200;

  /**
   * Masked to 16 bits, so the value is in 0–65535. Callers must compare resultCode against this
   * constant, not against RESULT_OK.
   */
  public static final int RESULT_CODE = Mp4RecordActivity.class.hashCode() & 0xFFFF;

  private MediaRecorderHelper recorder;
  private SimpleDraweeView coverImage;
  private TextView startStopButton;
  private TextView timeView;
  private ImageView playButton;
  private TextView reRecordButton;
  private TextView confirmButton;
  private SurfaceView surfaceView;

  // 状态值
  private boolean recording;
  /**
   * stateSaved is set in onSaveInstanceState and keeps onDestroy from deleting a clip that a
   * recreated activity may still show.
   */
  private boolean paused;
  private boolean stateSaved;
  private boolean resultSet;
  /**
   * Taken from the extracted frame, and compared in onClick to tell the player whether the clip is
   * landscape.
   */
  private int coverWidth;
  private int coverHeight;

  /**
   * Based on elapsedRealtime, so the timer is not affected by changes to the wall clock.
   */
  private long startElapsedTime;
  private long elapsedTime;

  /**
   * maxDuration is in seconds, because the tick compares it times 1000 with milliseconds. maxSize
   * is in KB, because it is compared with getRecordedSizeKb.
   */
  private long maxDuration;
  private long maxSize;

  private String coverPath;
  private Uri videoUri;

  private Handler timerHandler;
  private Runnable timerTask;
  private SimpleDateFormat minSecFormat;
  private SimpleDateFormat hourFormat;

  /**
   * A read channel on the output file, opened lazily only to poll its size during recording.
   */
  private FileChannel recordChannel;

  /**
   * Runs after initView so the views exist. initData runs afterwards and recomputes maxDuration
   * and maxSize from the intent, which overwrites the restored limits.
   */
  private void restoreState(Bundle savedInstanceState) {
    setViewVisibility(surfaceView, savedInstanceState.getInt(String.valueOf(surfaceView.getId())));
    setViewVisibility(startStopButton, savedInstanceState.getInt(String.valueOf(startStopButton.getId())));
    setViewVisibility(reRecordButton, savedInstanceState.getInt(String.valueOf(reRecordButton.getId())));
    setViewVisibility(confirmButton, savedInstanceState.getInt(String.valueOf(confirmButton.getId())));
    setViewVisibility(timeView, savedInstanceState.getInt(String.valueOf(timeView.getId())));
    setViewVisibility(coverImage, savedInstanceState.getInt(String.valueOf(coverImage.getId())));
    setViewVisibility(playButton, savedInstanceState.getInt(String.valueOf(playButton.getId())));

    recording = savedInstanceState.getBoolean("KEY_IS_RECORDING", recording);
    paused = savedInstanceState.getBoolean("KEY_IS_PAUSE", paused);
    resultSet = savedInstanceState.getBoolean("KEY_IS_SET_RESULT", resultSet);

    elapsedTime = savedInstanceState.getLong("KEY_PASSED_TIME", elapsedTime);
    startElapsedTime = savedInstanceState.getLong("KEY_START_ELAPSED_TIME", startElapsedTime);
    maxDuration = savedInstanceState.getLong("KEY_MAX_DURATION", maxDuration);
    maxSize = savedInstanceState.getLong("KEY_MAX_SIZE", maxSize);

    coverWidth = savedInstanceState.getInt("KEY_COVER_WIDTH", coverWidth);
    coverHeight = savedInstanceState.getInt("KEY_COVER_HEIGHT", coverHeight);
    coverPath = savedInstanceState.getString("KEY_COVER_IMG_PATH", coverPath);

    if (elapsedTime > 0) {
      timeView.setText(formatTime(elapsedTime));
    }
    
    // A saved cover file with positive dimensions is shown directly. Otherwise the frame is
    // extracted again from the restored video.
    videoUri = savedInstanceState.getParcelable("KEY_VIDEO_PAHT_URI");
    if (null != videoUri) {
      if (TextUtils.isEmpty(coverPath) || coverHeight <= 0 || coverWidth <= 0) {
        showCover(videoUri);
      } else {
        coverImage.setImageURI(Uri.parse("file://" + coverPath));
      }
    }
  }

  private void setViewVisibility(View view, int visibility) {
    view.setVisibility(visibility);
  }

  /**
   * Runs on the background task started by showCover, so the failure toast is posted to the UI
   * thread. Returns the PNG's absolute path, or null if the directory or file cannot be written.
   */
  private String saveCoverBitmap(Bitmap bmp) {
    String dirPath = DensityUtils.getStorageRootPath() + "/zhlenteacher/image/qk/";
    File dir = new File(dirPath);
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        coverImage.post(new Runnable() {
          @Override
          public void run() {
            ToastUtils.showTextToast("无法创建封面目录");
          }
        });
        return null;
      }
    }

    File file = new File(dirPath + "cover-" + System.currentTimeMillis() + ".png");
    if (file.exists()) {
      file.delete();
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      return file.getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (null != out) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Hides all three action buttons first, so each caller names only the ones that should remain
   * visible.
   */
  private void showButtons(View... views) {
    startStopButton.setVisibility(View.GONE);
    reRecordButton.setVisibility(View.GONE);
    confirmButton.setVisibility(View.GONE);

    for (View v : views) {
      v.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The background step reads the videoUri field, not the parameter, so the field must be set
   * before this is called. The progress dialog stays up until the UI update runs.
   */
  private void showCover(final Uri uri) {
    coverImage.setImageURI(uri);
    showProgressDialog();

    TaskExecutor.execute2(new Runnable() {
      @Override
      public void run() {
        coverPath = extractCoverFrame(videoUri.getPath());
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            playButton.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            GenericDraweeHierarchy hierarchy = coverImage.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            coverImage.setImageURI(uri);
            surfaceView.setVisibility(View.GONE);
            coverImage.setImageURI(Uri.parse("file://" + coverPath));

            hideProgressDialog();
          }
        });
      }
    });
  }

  public static void start(Activity activity, long maxDuration, long maxSize, int requestCode) {
    Intent intent = new Intent(activity, Mp4RecordActivity.class);
    intent.putExtra(EXTRA_MAX_DURATION, maxDuration);
    intent.putExtra(EXTRA_MAX_SIZE, maxSize);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Resets the clock to zero. The first tick fires 200 ms after recording starts.
   */
  private void startTimer() {
    elapsedTime = 0;
    startElapsedTime = SystemClock.elapsedRealtime();
    timerHandler.postDelayed(timerTask, TIMER_INTERVAL_MS);
  }

  /**
   * Removing every pending Handler message also stops the timer task from rescheduling itself.
   */
  private void closeChannel() {
    timerHandler.removeCallbacksAndMessages(null);
    if (recordChannel != null) {
      try {
        recordChannel.close();
      } catch (IOException e) {
      }
      // reopened for the next recording's file
      recordChannel = null;
    }
  }

  /**
   * The GMT zone makes a millisecond count format as a duration: for example, 65000 gives "01:05"
   * and 3725000 gives "1:02:05". Formatters are created lazily under the lock.
   */
  private synchronized String formatTime(long ms) {
    if (hourFormat == null || minSecFormat == null) {
      minSecFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
      hourFormat = new SimpleDateFormat("H:mm:ss", Locale.ENGLISH);
      minSecFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    String time;
    if (ms >= 60 * 60 * 1000L) {
      time = hourFormat.format(ms);
    } else {
      time = minSecFormat.format(ms);
    }
    return time;
  }

  private String currentTimestamp() {
    return String.valueOf(System.currentTimeMillis());
  }

  /**
   * A URL starting with "http" uses the overload that takes request headers, here an empty map.
   * Returns null if no frame is decoded or the PNG cannot be saved. On success it records the
   * frame's size in coverWidth and coverHeight and recycles the bitmap.
   */
  private String extractCoverFrame(String videoUrl) {
    Bitmap bitmap = null;
    String coverPath = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      if (videoUrl.startsWith("http")) {
        retriever.setDataSource(videoUrl, new HashMap<String, String>(16));
      } else {
        retriever.setDataSource(videoUrl);
      }
      // Time 0 asks for the frame nearest the start of the clip.
      bitmap = retriever.getFrameAtTime(0); //取得第一帧图像
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    } finally {
      try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
    }

    if (null != bitmap && !bitmap.isRecycled()) {
      coverWidth = bitmap.getWidth();
      coverHeight = bitmap.getHeight();
      coverPath = saveCoverBitmap(bitmap);
      bitmap.recycle();
    }
    return coverPath;
  }

  /**
   * Returns to the live camera preview and forgets the previous clip and its cover.
   */
  private void resetPreview() {
    surfaceView.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.GONE);
    coverImage.setVisibility(View.GONE);
    videoUri = null;
    coverPath = null;
    coverWidth = 0;
    coverHeight = 0;
  }

  @Override
  public void initData() {
    maxDuration = getIntent().getLongExtra(EXTRA_MAX_DURATION, 0);
    // Keeps a safety margin below the caller's limits: a 60 s limit becomes 55 s, and 20480 KB
    // becomes 15360 KB. Smaller positive values are kept as they are.
    if(maxDuration >= 10){
      maxDuration -= 5;
    }
    maxSize =  getIntent().getLongExtra(EXTRA_MAX_SIZE, 0);
    if (maxSize >= 10 * 1024) {
      maxSize -= 5 * 1024;
    }

    // Zero or negative means no limit, represented by Integer.MAX_VALUE.
    if (maxSize <= 0)
      maxSize = Integer.MAX_VALUE;
    if (maxDuration <= 0)
      maxDuration = Integer.MAX_VALUE;

    recorder = new MediaRecorderHelper(this);
    recorder.setRecordMode(1);
    File outputDir = new File(DensityUtils.getStorageRootPath() + "/zhlenteacher/videos/qk/dynamic/");

    if (!outputDir.exists()) {
      outputDir.mkdirs();
    }

    if (!outputDir.exists()){
      ToastUtils.showTextToast("无法访问文件系统");
      finish();
    }

    recorder.setOutputDir(outputDir);
    // The millisecond prefix gives each recording its own file. The stop path sets a new name for
    // the next take.
    recorder.setFileName(currentTimestamp() + "qk_dynamic_temp.mp4");
    recorder.setSurfaceView(surfaceView);

    timerHandler = new Handler();
    timerTask = new Runnable() {
      @Override
      public void run() {
        // Elapsed time is measured from the start base, not accumulated tick by tick, so a late
        // tick does not skew it.
        elapsedTime = SystemClock.elapsedRealtime() - startElapsedTime;
        timeView.setText(formatTime(elapsedTime));
        //这里来判断是否达到了录制最大时间和最大体积
        if (maxDuration * 1000 < elapsedTime || maxSize < getRecordedSizeKb()) {
          // Reuses the stop path, so an automatic stop saves the clip and shows the cover exactly
          // as a tap would.
          startStopButton.callOnClick();
        } else {
          timerHandler.postDelayed(timerTask, TIMER_INTERVAL_MS);
        }
      }
    };
  }

  @Override
  public void initView() {
    setTitleText("录制动态视频");
    surfaceView = findViewById(R.id.main_surface_view);
    timeView = findViewById(R.id.tv_time_view);
    timeView.setText(formatTime(0));
    startStopButton = findViewById(R.id.bt_start_stop);
    startStopButton.setOnClickListener(this);
    reRecordButton = findViewById(R.id.bt_re_record);
    reRecordButton.setOnClickListener(this);
    confirmButton = findViewById(R.id.bt_confirm);
    confirmButton.setOnClickListener(this);
    playButton = findViewById(R.id.iv_play_btn);
    playButton.setOnClickListener(this);
    coverImage = findViewById(R.id.sdv_cover_img);

    // The screen starts with only the start/stop button showing.
    showButtons(startStopButton);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_play_btn:
        CommonVideoPlayActivity.start(this, videoUri.getPath(), coverPath, "视频预览", coverWidth > coverHeight);
        break;

      case R.id.bt_start_stop: {
        // The flag is flipped first, so false here means a recording was running and must now
        // stop.
        recording = !recording;
        if (!recording || paused) {
          startStopButton.setText("开始");
          // After saving, closeChannel cancels the timer and drops the size channel before the
          // next take is named.
          recorder.stopAndSave();
          closeChannel();
          recorder.setFileName(currentTimestamp() + "qk_dynamic_temp.mp4");
          showButtons(reRecordButton, confirmButton);
          recording = false;
          // show cover
          videoUri = Uri.fromFile(recorder.getOutputFile());
          showCover(videoUri);
        } else {
          startStopButton.setText("停止");
          // startTimer resets the clock for each take, and resetPreview hides the previous clip's
          // cover.
          recorder.startRecording();
          startTimer();
          paused = false;
          showButtons(startStopButton);
          resetPreview();
        }

      }
        break;

      case R.id.bt_re_record:
        // Throws away the current take and returns the screen to its initial state.
        recorder.discardRecording();
        timeView.setText(formatTime(0));
        startStopButton.setText("开始拍摄");
        showButtons(startStopButton);
        recording = false;
        paused = false;
        resetPreview();
        break;
      case R.id.bt_confirm: {
        //保存
        Intent data = new Intent();
        // With no clip yet, confirming does nothing. Setting resultSet keeps onDestroy from
        // deleting the returned file.
        if (null != videoUri) {
          data.setData(videoUri);
          setResult(RESULT_CODE, data);
          resultSet = true;
          finish();
        }

      }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before initView looks up views, and restoreState needs those
    // views.
    setContentView(R.layout.qk_activity_mp4_record);
    initView();
    if (null != savedInstanceState) {
      restoreState(savedInstanceState);
    }
    initData();
  }

  @Override
  protected void onDestroy() {
    if (recordChannel != null) {
      try {
        recordChannel.close();
      } catch (IOException e) {
      }
    }
    // The clip is kept when it was returned to the caller, or when saved state may show it again
    // after recreation.
    if (!resultSet && !stateSaved && recorder != null) {
      recorder.discardRecording();
      recorder.deleteOutputFile();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Leaving the screen mid-recording stops and saves through the normal click path.
    if (recording || paused) {
      startStopButton.callOnClick();
    }
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The keys mirror those read in restoreState. View visibilities are keyed by each view's id as
    // a string.
    super.onSaveInstanceState(outState);
    stateSaved = true;
    outState.putInt(String.valueOf(surfaceView.getId()), surfaceView.getVisibility());
    outState.putInt(String.valueOf(startStopButton.getId()), startStopButton.getVisibility());
    outState.putInt(String.valueOf(reRecordButton.getId()), reRecordButton.getVisibility());
    outState.putInt(String.valueOf(confirmButton.getId()), confirmButton.getVisibility());
    outState.putInt(String.valueOf(timeView.getId()), timeView.getVisibility());
    outState.putInt(String.valueOf(coverImage.getId()), coverImage.getVisibility());
    outState.putInt(String.valueOf(playButton.getId()), playButton.getVisibility());

    outState.putBoolean("KEY_IS_RECORDING", recording);
    outState.putBoolean("KEY_IS_PAUSE", paused);
    outState.putBoolean("KEY_IS_SET_RESULT", resultSet);

    outState.putLong("KEY_PASSED_TIME", elapsedTime);
    outState.putLong("KEY_START_ELAPSED_TIME", startElapsedTime);
    outState.putLong("KEY_MAX_DURATION", maxDuration);
    outState.putLong("KEY_MAX_SIZE", maxSize);

    outState.putInt("KEY_COVER_WIDTH", coverWidth );
    outState.putInt("KEY_COVER_HEIGHT", coverHeight );
    outState.putString("KEY_COVER_IMG_PATH", coverPath );

    outState.putParcelable("KEY_VIDEO_PAHT_URI", videoUri );
  }

  /**
   * Opens the channel only on first use and keeps it until closeChannel or onDestroy. The size is
   * truncated to whole KB, so 1536 bytes gives 1. Returns -1 when there is no output file or
   * reading fails.
   */
  public long getRecordedSizeKb() {
    try {
      if (recordChannel == null && recorder != null && recorder.getOutputFile() != null) {
        FileInputStream inputStream = new FileInputStream(recorder.getOutputFile());
        recordChannel = inputStream.getChannel();
      }
      if (recordChannel != null) {
        return (long) (recordChannel.size() / 1024.0);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return -1;
  }
}
