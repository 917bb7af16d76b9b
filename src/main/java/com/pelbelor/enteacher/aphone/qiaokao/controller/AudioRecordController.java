/*
 * Records microphone audio as AMR-NB in segments and stitches the segments into one file. Each
 * startRecording opens a fresh MediaRecorder that writes a numbered segment (id_1, id_2, ...)
 * under outputDir and queues that file. pause stops and releases the recorder, so resuming means
 * another startRecording and another segment. finishRecording concatenates the queued segments
 * into outputDir plus the bare id, deletes the segments, resets the numbering and sets outputFile,
 * which getDuration and getFileName read. reset discards every queued segment without merging.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.pelbelor.enteacher.aphone.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * desc : 带有拆分、合成录音的MediaRecorder的控制器
 */
public class AudioRecordController
{

    /**
     * Segment files in recording order. finishRecording merges them in this order, and both it and
     * reset delete them and clear the list.
     */
    private List<File> recordedFiles = new ArrayList<>();
    private long       currentAudioId;
    /**
     * Set to 0 by reset and finishRecording; no other code here changes it.
     */
    public  int        progress     = 0;
    /**
     * Non-null only while a segment is being recorded. Every stopping path stops it, releases it
     * and sets it back to null.
     */
    public MediaRecorder recorder;
    public MediaRecorderState state      = MediaRecorderState.STOPPED;
    /**
     * Suffix of the next segment file name. It starts at 1, goes up on each startRecording and
     * returns to 1 after a merge.
     */
    private int               segmentIndex = 1;
    public  File              outputFile = null;
    /**
     * Segments and the merged file both live here, and startRecording creates the directory if it
     * is missing.
     */
    private String            outputDir  = DensityUtils.getRootPath() + "/zhlenteacher/tsd/audio/";

    /**
     * 重置录音
     */
    public void reset() {
        progress = 0;
        if(recorder != null) {
            // stop() throws a RuntimeException when the recorder never started or captured no
            // data, so the exception is caught and release() is still reached.
            try {
                recorder.stop();
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        // By this point the recorder is already null, so this call only sets state, and that value
        // is overwritten below.
        pause();
        for(File k : recordedFiles) {
            k.delete();
        }
        recordedFiles.clear();
        state = MediaRecorderState.STOPPED;
    }

    /**
     * 获取总时长
     */
    public int getDuration() {
        if(outputFile != null) {
            // Opens the merged file with a throwaway player only to read its length in
            // milliseconds. create returns null when the file cannot be prepared, and that case
            // gives 0.
            MediaPlayer mediaPlayer = MediaPlayer.create(App.getAppContext(), Uri.parse(outputFile.getAbsolutePath()));
            if(mediaPlayer == null) {
                return 0;
            }
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        }
        return 0;
    }

    /**
     * 获取文件名
     */
    public String getFileName() {
        if(outputFile != null) {
            return outputFile.getName();
        }
        return "";
    }

    /**
     * 暂停
     */
    public void pause() {
        state = MediaRecorderState.PAUSED;
        if(null != recorder) {
            try {
                recorder.stop();
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 开始录音
     */
    public void startRecording(long audioId) {
        currentAudioId = audioId;
        state = MediaRecorderState.RECORDING;
        // Example: id 42 with segmentIndex 1 writes .../42_1, and the next start writes .../42_2.
        String fileName = outputDir + currentAudioId + "_" + segmentIndex;
        File file = new File(fileName);
        // 将文件加进待合并录音列表
        recordedFiles.add(file);
        segmentIndex++;

        File outDir = new File(outputDir);
        if(outDir.exists() || outDir.mkdirs()) {
            try {
                // A stale file with this name is removed first so that the segment starts empty.
                file.delete();
                if(!file.createNewFile()) {
                    System.out.println("文件创建失败");
                    return;
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        // Source, output format, output file and encoder are set in this order before prepare,
        // which is the order MediaRecorder requires.
        recorder = new MediaRecorder();
        // 设置音频录入源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录音文件输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        // 设置录音文件编码格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
        {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // On a recorder error the recorder is reset to idle. The instance stays in the
                // field until a stop path releases it.
                recorder.reset();
            }
        });

        // If prepare or start fails, the recorder is released and nulled. The segment file stays
        // in the list and state stays RECORDING.
        try {
            recorder.prepare();
            recorder.start();
        } catch(Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }

    }

    /**
     * 完成录音
     */
    public void finishRecording() {
        state = MediaRecorderState.STOPPED;
        progress = 0;
        if(null != recorder) {
            try {
                recorder.stop();
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        // The merged file has no segment suffix, for example .../42.
        String fileName = outputDir + currentAudioId;

        File file = new File(fileName);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        // 合并音频
        FileOutputStream fout = null;
        try {
            // The stream opens without append, so any earlier merge for this id is truncated.
            fout = new FileOutputStream(file);
        } catch(IOException e) {
            e.printStackTrace();
        }

        // Only the first segment keeps its leading six bytes, the AMR file header. Later segments
        // drop them, so the output holds a single header followed by the frames of every segment.
        for(int i = 0; i < recordedFiles.size(); i++) {
            File k = recordedFiles.get(i);
            FileInputStream fin;
            try {
                fin = new FileInputStream(k);
                // The buffer is sized to available(), the remaining byte count of the segment.
                // Each write uses that length from a fixed offset.
                int length = fin.available();
                byte[] buffer = new byte[length];
                // 后续分段跳过前 6 个字节的文件头
                if(i == 0) {
                    while(fin.read(buffer) > 0) {
                        fout.write(buffer, 0, length);
                    }
                } else {
                    while(fin.read(buffer) > 0) {
                        fout.write(buffer, 6, length - 6);
                    }
                }
                fout.flush();
                fin.close();
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
        }
        try {
            if(null != fout) {
                fout.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }

        // Segments are deleted even if some failed to merge, because each error above is only
        // printed.
        for(File k : recordedFiles) {
            k.delete();
        }
        recordedFiles.clear();
        segmentIndex = 1;
        // outputFile is set only here, so until the first merge getDuration reports 0 and
        // getFileName reports an empty name.
        outputFile = file;
    }

    /**
     * STOPPED is both the starting state and the state after reset or finishRecording; pause sets
     * PAUSED.
     */
    public enum MediaRecorderState
    {

        STOPPED,
        RECORDING,
        PAUSED;
    }
}
