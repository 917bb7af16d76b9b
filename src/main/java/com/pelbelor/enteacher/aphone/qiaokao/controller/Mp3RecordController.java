/*
 * Records audio in segments through a SegmentEncoder and concatenates the segments into one file
 * per id. Each startRecording creates a new encoder that writes a numbered segment file (id_1,
 * id_2, ...) and queues that file. pause stops the current encoder, so resuming means another
 * startRecording and a new segment. finishRecording stops the encoder, joins the queued segments
 * into outputDir plus the bare id, deletes the segments, resets the numbering and sets outputFile,
 * which getDuration and getFileName read.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.media.MediaPlayer;
import android.net.Uri;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * desc : TSD使用MP3格式录音
 */
public class Mp3RecordController
{

    /**
     * Queued segment files in recording order; only finishRecording merges them, deletes them and
     * clears the list.
     */
    private List<File> recordedFiles = new ArrayList<>();
    private long                                       currentAudioId;
    /**
     * Cleared to 0 by finishRecording; nothing else here changes it.
     */
    public  int                                        progress     = 0;
    public enum MediaRecorderState
    {

        STOPPED,
        RECORDING,
        PAUSED;
    }

    /**
     * Replaced by a new instance on each startRecording. pause and finishRecording stop whichever
     * instance is current and ignore an IOException.
     */
    com.clam314.lame.SegmentEncoder encoder;

    public MediaRecorderState state      = MediaRecorderState.STOPPED;
    /**
     * Next segment suffix; it returns to 1 after a merge.
     */
    private int               segmentIndex = 1;
    public  File              outputFile = null;
    private String            outputDir  = DensityUtils.getRootPath() + "/zhlenteacher/tsd/audio/";

    /**
     * 获取总时长
     */
    public int getDuration() {
        if(outputFile != null) {
            // A temporary player reads the merged file's length in milliseconds and is released at
            // once. A file that cannot be opened gives 0.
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
        // A failed stop is ignored, and the state stays PAUSED.
        try {
            encoder.stop();
        } catch(IOException e) {
        }
    }

    /**
     * 开始录音
     */
    public void startRecording(long audioId) {
        currentAudioId = audioId;
        state = MediaRecorderState.RECORDING;
        // Example: id 7 first writes .../7_1, then .../7_2 after a pause.
        String fileName = outputDir + currentAudioId + "_" + segmentIndex;
        File file = new File(fileName);
        // 将文件加进待合并录音列表
        recordedFiles.add(file);
        segmentIndex++;

        File outDir = new File(outputDir);
        if(outDir.exists() || outDir.mkdirs()) {
            try {
                // createNewFile returns false for an existing file, and that file is still
                // accepted when it is a regular file. Only a path that exists as something else,
                // or cannot be created, stops here.
                if(!file.createNewFile() && !file.isFile()) {
                    System.out.println("文件创建失败");
                    return;
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // A failed start shows a toast but leaves state RECORDING and the segment queued.
            encoder = new com.clam314.lame.SegmentEncoder();
            encoder.start(file);
        } catch(IOException e) {
            e.printStackTrace();
            ToastUtils.showTextToast("mp3输出失败");
        }
    }

    /**
     * 完成录音
     */
    public void finishRecording() {
        state = MediaRecorderState.STOPPED;
        progress = 0;

        try {
            encoder.stop();
        } catch(IOException e) {
        }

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
            // If the output cannot be opened, the method returns before merging. The segments,
            // their list and segmentIndex are kept, while state is already STOPPED.
            fout = new FileOutputStream(file);
        } catch(IOException e) {
            e.printStackTrace();
            return;
        }


        // The first segment is copied whole, and each later one is written without its first six
        // bytes. The buffer is sized by available().
        for(int i = 0; i < recordedFiles.size(); i++) {
            File k = recordedFiles.get(i);
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(k);
                int length = fin.available();
                byte[] buffer = new byte[length];
                // 后续分段跳过前 6 个字节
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
            } catch(IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the input even when a write fails. Closing an already
                // closed FileInputStream has no effect.
                if(fin != null) {
                    try {
                        fin.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            if(fout != null) {
                fout.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }

        for(File k : recordedFiles) {
            k.delete();
        }
        recordedFiles.clear();
        segmentIndex = 1;
        // Until this runs, getDuration returns 0 and getFileName returns an empty string.
        outputFile = file;
    }
}
