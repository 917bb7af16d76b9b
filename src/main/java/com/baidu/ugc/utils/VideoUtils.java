/*
 * Static helpers that read, extract, merge, crop and convert media files on Android, built on two
 * stacks: mp4parser's Movie, Track and Container classes, which rewrite MP4 boxes without
 * decoding, and the platform MediaExtractor, MediaMuxer, MediaCodec and MediaMetadataRetriever.
 * The mp4parser paths share one pattern. They build a Movie from a file and pick tracks by handler
 * type "soun" or "vide". They wrap those tracks in AppendTrack or CroppedTrack, build a Container
 * with DefaultMp4Builder and write it to a file channel. The codec factory methods configure and
 * start each codec before returning it, so callers receive a running codec. Many methods report
 * failure by returning an empty string, -1, 0, null or false instead of throwing, and the merge
 * methods also append a reason to a caller-supplied StringBuilder.
 */
package com.baidu.ugc.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.baidu.arview.utils.JavaTypesHelper;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.record.OnVideoMergeProgressListener;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import com.coremedia.iso.boxes.Container;
import zhl.common.utils.LogUtils;
import zhl.common.utils.Md5Utils;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class VideoUtils {

    public static final int TIMEOUT_USEC = 10000;

    /**
     * MIME type of H.264 video as MediaCodec and MediaFormat name it.
     */
    public static final String OUTPUT_VIDEO_MIME_TYPE = "video/avc";

    /**
     * MIME type of AAC audio as MediaCodec and MediaFormat name it.
     */
    public static final String OUTPUT_AUDIO_MIME_TYPE = "audio/mp4a-latm";

    private static final String TAG = "VideoUtils";

    private static Object lockObject = new Object();

    /**
     * 获取视频文件中的音频文件,保存到指定路径
     *
     * @param videoFile    源视频文件路径
     * @param audioFileNew 音频文件保存路径
     */
    public static String getAudioFromVideo(String videoFile, String audioFileNew) {
        // A missing source or an empty target path gives "", the same value as every failure
        // below.
        if (!FileUtils.checkFile(videoFile)) {
            return "";
        }
        if (TextUtils.isEmpty(audioFileNew)) {
            return "";
        }
        // An output file that already exists is returned as is, without extracting again, so
        // repeat calls for the same target path do no work.
        if (FileUtils.checkFile(audioFileNew)) {
            return audioFileNew;
        }
        Container out;
        try {

            List<Track> audioTracks = new ArrayList<Track>();
            Movie m = MovieCreator.build(videoFile);
            // Collects every track whose handler is "soun"; when the source has several,
            // AppendTrack joins them end to end into one audio track.
            for (Track t : m.getTracks()) {

                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
            }
            Movie mNew = new Movie();
            if (audioTracks.size() > 0) {
                mNew.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            } else {
                // With no sound track nothing is written, so the call fails as the others do.
                return "";
            }
            // The built Container holds only the audio track, boxed as an MP4 file; nothing
            // reaches the disk until the second try block.
            out = new DefaultMp4Builder().build(mNew);
        } catch (Exception e) {

            // A source that mp4parser cannot parse, or a failed build, is logged and reported as
            // "".
            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d252");
            return "";
        }
        try {

            // Mode "rw" creates the file when absent; the finally block closes the channel even
            // when writing throws, and the outer catch then turns that into "".
            FileChannel fc = new RandomAccessFile(audioFileNew, "rw").getChannel();
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
            }
        } catch (Exception e) {

            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d251");
            return "";
        }
        // Success returns the same path the caller passed, so callers can chain on the return
        // value.
        return audioFileNew;
    }

    /**
     * 从mp4视频中提取音频，保存为同目录下的 _audio.aac 文件
     *
     * @param videoFile 视频文件路径
     */
    public static String getAudioFromVideo(String videoFile) {
        if (!FileUtils.checkFile(videoFile)) {
            return "";
        }
        String audioFileNew = "";
        // The output path comes from text replacement, e.g. "/sdcard/v/clip.mp4" becomes
        // "/sdcard/v/clip_audio.aac"; a path not ending in ".mp4" leaves audioFileNew as "".
        if (videoFile.endsWith(".mp4")) {
            audioFileNew = videoFile.replace(".mp4", "_audio.aac");
        }
        // As in the two-argument version, an existing output file is reused without extracting
        // again.
        if (FileUtils.checkFile(audioFileNew)) {
            return audioFileNew;
        }
        Container out;
        try {
            List<Track> audioTracks = new ArrayList<Track>();
            Movie m = MovieCreator.build(videoFile);
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
            }
            Movie mNew = new Movie();
            if (audioTracks.size() > 0) {
                mNew.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            // Unlike the two-argument version, a source without sound tracks still reaches the
            // build step with an empty Movie.
            out = new DefaultMp4Builder().build(mNew);
        } catch (Exception e) {

            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d252");
            return "";
        }
        try {

            FileChannel fc = new RandomAccessFile(audioFileNew, "rw").getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (Exception e) {

            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d251");
            return "";
        }
        return audioFileNew;
    }

    /**
     * 将一个文件的音轨与另一个文件的视频轨合成新文件
     *
     * @param audioFile    提供音轨的文件
     * @param videoFile    提供视频轨的文件
     * @param videoFileNew 输出文件
     * @return
     */
    public static boolean combineVideo(String audioFile, String videoFile,
                                       String videoFileNew) {
        // All three paths are required; the files themselves are checked only when the extractors
        // open them.
        if (TextUtils.isEmpty(audioFile) || TextUtils.isEmpty(videoFile)
                || TextUtils.isEmpty(videoFileNew)) {
            return false;
        }
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMuxer muxer = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoFile);
            MediaFormat videoFormat = null;
            MediaFormat audioFormat = null;
            int videoTrackIndex = -1;
            int audioTrackIndex = -1;
            int trackCount = videoExtractor.getTrackCount();
            // Only the first video track of videoFile is used; videoFormat keeps that track's
            // format and is later handed to the muxer unchanged.
            for (int i = 0; i < trackCount; i++) {
                videoFormat = videoExtractor.getTrackFormat(i);
                if (videoFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioFile);
            int trackCountAudio = audioExtractor.getTrackCount();
            // Likewise only the first audio track of audioFile is used, and audioFormat keeps its
            // format.
            for (int i = 0; i < trackCountAudio; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                if (audioFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            // Either file lacking its track type ends the call with false; the finally block still
            // releases the extractors.
            if (videoTrackIndex < 0 || audioTrackIndex < 0) {
                return false;
            }
            // Tracks must be selected before readSampleData returns anything from them.
            videoExtractor.selectTrack(videoTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);

            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            // MediaMuxer needs every addTrack call before start(). Video is added first, and
            // writeVideoTrackIndex and writeAudioTrackIndex are the muxer's own indexes, unrelated
            // to the extractor indexes.
            muxer = new MediaMuxer(videoFileNew, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int writeVideoTrackIndex = muxer.addTrack(videoFormat);
            int writeAudioTrackIndex = muxer.addTrack(audioFormat);
            muxer.start();

            // One 500 KiB heap buffer is reused for every sample of both tracks, so each sample
            // must fit in it.
            ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);
            long sampleTime = 0;
            {
                // Estimates the video frame interval from two sample timestamps. If the first
                // sample is a sync frame it is skipped, then the gap between the next two samples
                // is taken. For example, timestamps 33333 and 66666 µs give sampleTime 33333.
                videoExtractor.readSampleData(buffer, 0);
                //skip first I frame
                if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
                    videoExtractor.advance();
                videoExtractor.readSampleData(buffer, 0);
                long firstVideoPTS = videoExtractor.getSampleTime();
                videoExtractor.advance();
                long SecondVideoPTS = videoExtractor.getSampleTime();
                sampleTime = Math.abs(SecondVideoPTS - firstVideoPTS);
            }
            videoExtractor.unselectTrack(videoTrackIndex);
            videoExtractor.selectTrack(videoTrackIndex);

            while (true) {
                int sampleSize = videoExtractor.readSampleData(buffer, 0);
                // readSampleData returns a negative size once the track is exhausted, which ends
                // the copy.
                if (sampleSize < 0) {
                    break;
                }
                videoBufferInfo.size = sampleSize;
                // Video timestamps are rebuilt at a fixed rate rather than copied.
                // presentationTimeUs starts at 0 in the new BufferInfo and grows by sampleTime per
                // sample, so with sampleTime 33333 the first three samples are stamped 33333,
                // 66666 and 99999 µs.
                videoBufferInfo.presentationTimeUs += sampleTime;
                videoBufferInfo.offset = 0;
                // Sample flags are passed through so sync frames stay marked as key frames in the
                // output.
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                muxer.writeSampleData(writeVideoTrackIndex, buffer, videoBufferInfo);
                videoExtractor.advance();
            }
            // Audio is written only after all video samples, in its own loop; within each track
            // the muxer still receives samples in rising time order.
            while (true) {

                int audioSize = audioExtractor.readSampleData(buffer, 0);
                if (audioSize < 0)
                    break;
                audioBufferInfo.size = audioSize;
                // Audio samples keep the audio track's own sample timing.
                audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                audioBufferInfo.offset = 0;
                audioBufferInfo.flags = audioExtractor.getSampleFlags();
                muxer.writeSampleData(writeAudioTrackIndex, buffer, audioBufferInfo);
                audioExtractor.advance();
            }


            // stop() finishes the MP4 file. Only IOException is caught below; other runtime
            // exceptions propagate after the finally block releases the muxer and both extractors.
            muxer.stop();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }
        return true;
    }

    @TargetApi(16)
    public static boolean hasAudioTrack(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Returns true at the first track whose MIME starts with "audio/". The extractor is
        // released on every path, including when setDataSource throws the IOException that reaches
        // the caller.
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);
            for (int trackIndex = 0; trackIndex < mediaExtractor.getTrackCount(); trackIndex++) {
                MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
                if (isAudioFormat(format)) {
                    return true;
                }
            }
        } finally {
            mediaExtractor.release();
        }
        return false;
    }

    /**
     * Returns the length of an audio file in milliseconds, -1 when the file is missing or no sound
     * track is found, and 0 when the track reports no usable duration.
     */
    public static long getAudioMillDuration(String audioPath) {
        if (!FileUtils.isExists(audioPath)) {
            return -1;
        }
        Track audioTrack = null;
        try {
            // 先按AAC音频解析
            audioTrack = new AACTrackImpl(new FileDataSourceImpl(audioPath));

        } catch (Exception e) {
            // Any failure to parse the file as raw AAC falls back to reading it as MP4; if that
            // also fails, m stays null and the result is -1.
            Movie m = null;
            try {
                m = MovieCreator.build(audioPath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // 如果不能解析，按照MP4的方式解析
            if (m != null) {
                // When several sound tracks exist, the loop keeps the last one found.
                for (Track t : m.getTracks()) {
                    if ("soun".equals(t.getHandler())) {
                        audioTrack = t;
                    }
                }
            }
        }
        if (null == audioTrack) {
            return -1;
        }
        return getMillDuration(audioTrack);
    }

    /**
     * 获取轨道时长 秒
     *
     * @param track
     * @return
     */

    public static long getDuration(Track track) {
        if (null == track) {
            return 0;
        }
        TrackMetaData timeScaleCount = track.getTrackMetaData();
        if (null == timeScaleCount) {
            return 0;
        }
        // Duration is in timescale units, so integer division truncates to whole seconds: 95000
        // units at timescale 1000 give 95, and 1500 give 1.
        long duration = track.getDuration();
        long timeScale = timeScaleCount.getTimescale();
        // A non-positive duration or timescale gives 0 rather than a negative value or a division
        // by zero.
        if (duration <= 0 || timeScale <= 0) {
            return 0;
        }
        return duration / timeScale;
    }

    /**
     * 获取轨道时长 毫秒
     *
     * @param track
     * @return
     */
    public static long getMillDuration(Track track) {
        if (null == track) {
            return 0;
        }
        TrackMetaData timeScaleCount = track.getTrackMetaData();
        if (null == timeScaleCount) {
            return 0;
        }
        long duration = track.getDuration();
        long timeScale = timeScaleCount.getTimescale();
        if (duration <= 0 || timeScale <= 0) {
            return 0;
        }
        // The float product keeps the fraction until the final cast: 132300 units at timescale
        // 44100 give 3000 ms, and 1500 units at 1000 give 1500.
        return (long) (duration * 1000f / timeScale);
    }

    /**
     * 获取秒数对应的帧
     *
     * @param track
     * @param times
     * @return
     */
    public static long getSample(Track track, double times) {
        if (null == track) {
            return 0;
        }
        double simTime = 0;
        TrackMetaData timeScaleCount = track.getTrackMetaData();
        if (null == timeScaleCount) {
            return 0;
        }
        long timeScale = timeScaleCount.getTimescale();
        long sampleSize = 0;
        long[] sampleDurations = track.getSampleDurations();
        if (timeScale <= 0 || sampleDurations == null) {
            return 0;
        }
        // Adds each sample's duration in seconds and returns the index of the first sample whose
        // end reaches times. With timescale 1000, 500-unit samples and times 1.2, the running
        // totals are 0.5, 1.0 and 1.5, so it returns 2. With times 0 it returns 0.
        for (int i = 0; i < sampleDurations.length; i++) {
            simTime += (double) sampleDurations[i] / (double) timeScale;
            if (simTime >= times) {
                return sampleSize;
            }
            sampleSize++;
        }
        // A time past the end of the track returns the total sample count.
        return sampleSize;
    }


    /**
     * 获取文件大小 byte
     *
     * @param fileName
     * @return
     */
    public static long getFileSize(String fileName) {
        // Returns 0 for an empty name, a missing file or any exception, so 0 cannot tell an empty
        // file from a failure.
        try {
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file.exists()) {
                    return file.length();
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 合并视频
     *
     * @param inputFileList
     * @param outputFile
     * @return
     */
    public static boolean mergeVideo(StringBuilder stringBuilder, List<String> inputFileList, String outputFile) {
        // Delegates with no progress listener.
        return mergeVideo(stringBuilder, inputFileList, outputFile, null);
    }

    public static boolean mergeVideo(StringBuilder stringBuilder, List<String> arrayInputFiles, String
            outputFile, OnVideoMergeProgressListener listener) {
        if (null == arrayInputFiles) {
            if (null != stringBuilder) {
                stringBuilder.append("\u539f\u6587\u4ef6\u5217\u8868 inputFileList == null");
            }
            return false;
        }
        if (TextUtils.isEmpty(outputFile)) {
            if (null != stringBuilder) {
                stringBuilder.append("mergeVideo\u64cd\u4f5c\uff0coutputFile\u4e3a\u7a7a ");
            }
            return false;
        }

        ArrayList<String> inputFileList = new ArrayList<>();
        //筛选出存在的文件列表
        for (int i = 0; i < arrayInputFiles.size(); i++) {
            if (FileUtils.isExists(arrayInputFiles.get(i))) {
                inputFileList.add(arrayInputFiles.get(i));
            }
        }

        // The message here covers the case where every listed file was missing.
        if (inputFileList.size() < 1) {
            if (null != stringBuilder) {
                stringBuilder.append("\u539f\u6587\u4ef6\u5217\u8868\u4e3a\u7a7a\u6216\u8f93\u51fa\u89c6\u9891\u8def\u5f84\u4e0d\u5408\u6cd5");
            }
            return false;
        } else if (inputFileList.size() == 1) {
            //文件列表只有一段视频的情况下 直接拷贝文件
            try {
                // A single remaining file is copied unchanged and mp4parser is skipped.
                return FileUtils.copyFile(inputFileList.get(0), outputFile);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // Two or more files go through mp4parser, which has already appended its failure reason to
        // stringBuilder if it fails.
        boolean result2 = mergeVideoMp4Parser(stringBuilder, inputFileList, outputFile);
        if (!result2) {
            return false;
        }

        return true;
    }

    /**
     * 使用mp4parser进行拼接
     *
     * @param stringBuilder
     * @param inputFileList
     * @param outputFile
     * @return
     */
    public static boolean mergeVideoMp4Parser(StringBuilder stringBuilder, List<String> inputFileList,
                                              String outputFile) {
        try {
            // Every input is parsed before any output is built, so one unreadable file fails the
            // whole merge through the catch below.
            List<Movie> moves = new LinkedList<Movie>();
            for (String aInputFile : inputFileList) {
                moves.add(MovieCreator.build(
                        aInputFile));
            }
            List<Track> videoTracks = new ArrayList<Track>();
            List<Track> audioTracks = new ArrayList<Track>();
            // Sound and video tracks are gathered across all files in input order. AppendTrack
            // then plays them back to back, so each merged length is the sum of its parts, and a
            // file lacking one track type adds only to the other list.
            for (Movie m : moves) {
                for (Track t : m.getTracks()) {
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            // The audio track is added before the video track, each only when at least one was
            // found.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            Container out = new DefaultMp4Builder().build(result);
            // Mode "rw" creates the output file when it is absent; the channel is closed in the
            // finally block even when writing fails.
            RandomAccessFile ram = new RandomAccessFile(outputFile, "rw");
            FileChannel fc = ram.getChannel();
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
            }
        } catch (Exception e) {
            // Any parse, build or write exception becomes false, with its message appended for the
            // caller.
            if (null != stringBuilder) {
                stringBuilder.append("mp4parser \u5f55\u5236\u89c6\u9891\u62fc\u63a5\u8fc7\u7a0b\u4e2d\u53d1\u751f\u5f02\u5e38:" + e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * 源格式中该属性大于0时使用源格式的值，否则使用默认值，写入目标格式
     */
    public static void setMediaFormatProperty(MediaFormat srcFormat, MediaFormat dstFormat, String
            key, int
                                                      defaultValue) {
        // Example: with default 2000000 and a source bitrate of 0, dstFormat gets 2000000; with a
        // source bitrate of 1500000 it gets 1500000. A null srcFormat uses the default, and a null
        // dstFormat writes nothing.
        int value = defaultValue;
        if (srcFormat != null) {
            if (srcFormat.containsKey(key)
                    && srcFormat.getInteger(key) > 0) {
                value = srcFormat.getInteger(key);
            }
        }
        if (dstFormat != null) {
            dstFormat.setInteger(key, value);
        }
    }

    /**
     * 创建MediaExtractor并设置数据源
     *
     * @param suffix
     * @return
     * @throws IOException
     */
    public static MediaExtractor createExtractor(String suffix) throws IOException {
        // The argument is passed straight to setDataSource as the media path; the returned
        // extractor has no track selected and the caller owns its release.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(suffix);
        return extractor;
    }

    /**
     * 获取并且选中视频轨道
     *
     * @param extractor
     * @return 视频轨道id
     */
    public static int getAndSelectVideoTrackIndex(MediaExtractor extractor) {
        // Selects only the first video track and returns its index; that selection on the given
        // extractor is a side effect that readSampleData depends on. -1 means no video track and
        // nothing selected.
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            if (VideoUtils.isVideoFormat(extractor.getTrackFormat(index))) {
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    /**
     * 获取并且选中音频轨道
     *
     * @param extractor
     * @return 音频轨道id
     */
    public static int getAndSelectAudioTrackIndex(MediaExtractor extractor) {
        // Same as the video version but for the first "audio/" track; -1 leaves nothing selected.
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            if (VideoUtils.isAudioFormat(extractor.getTrackFormat(index))) {
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    public static boolean isVideoFormat(MediaFormat format) {
        // Decides by MIME prefix, so "video/avc" counts as video and "audio/mp4a-latm" does not.
        return getMimeTypeFor(format).startsWith("video/");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isAudioFormat(MediaFormat format) {
        return getMimeTypeFor(format).startsWith("audio/");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static String getMimeTypeFor(MediaFormat format) {
        // Reads the KEY_MIME entry; the isVideoFormat and isAudioFormat checks and the decoder
        // factories all go through it.
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * 输出日志，内容为空时不输出
     *
     * @param tag
     * @param msg
     */
    public static void log(String tag, String msg) {
        // Null or empty messages are dropped instead of logged.
        if (!TextUtils.isEmpty(msg)) {
            BdLog.i(tag, msg);
        }
    }

    /**
     * 获取详细的异常堆栈（可打印版本）
     *
     * @param e imm_exception
     * @return exception_stack
     */
    public static String getDetailExceptionTrace(Exception e) {
        // Uses a default depth of five stack frames.
        return getDetailExceptionTrace(e, 5);
    }

    /**
     * 获取详细的异常堆栈（可打印版本）
     *
     * @param e        imm_exception
     * @param maxStack exception_stack_depth
     * @return exception_stack
     */
    public static String getDetailExceptionTrace(Exception e, int maxStack) {
        if (null == e) {
            return "no exception";
        }
        StackTraceElement[] stack = e.getStackTrace();
        if (null == stack || stack.length <= 0) {
            return e.toString();
        }
        // At most maxStack frames are printed. With maxStack 5 and a three-frame stack all three
        // appear, and a maxStack of 0 or less gives an empty string.
        final int length = maxStack > stack.length ? stack.length : maxStack;
        StringBuilder builder = new StringBuilder();
        StackTraceElement element;
        for (int i = 0; i < length; i++) {
            element = stack[i];
            // The exception text comes once before the first frame, giving output such as
            // "->java.io.IOException: x->at a.B.c(B.java:12)".
            if (i == 0) {
                builder.append("->").append(e.toString());
            }
            builder.append("->").append("at ").append(element.getClassName()).append(".")
                    .append(element
                            .getMethodName())
                    .append("(").append(element.getFileName()).append(":").append(element
                    .getLineNumber())
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * 计算字符串的MD5值（十六进制）
     *
     * @param string
     * @return
     */
    public static String stringToMD5(String string) {

        // Null and empty input give "" instead of the digest of an empty string.
        if (string == null || string.isEmpty()) {
            return "";
        }
        byte[] hash;

        try {
            // The string is hashed as UTF-8 bytes, so the same text gives the same digest on any
            // device charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, e.g. 0x0A becomes "0a" instead of "a", so the
            // 16-byte digest always becomes 32 hex characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 将aac音频文件生成m4a文件
     *
     * @return
     */
    public static boolean transAAC2M4A(String aacFile, String m4aFile) {
        Container out;
        try {

            List<Track> audioTracks = new ArrayList<Track>();
            // AACTrackImpl parses aacFile as a raw AAC stream; the track is then boxed into an MP4
            // container, which is the m4a layout.
            audioTracks.add(new AACTrackImpl(new FileDataSourceImpl(aacFile)));
            Movie mNew = new Movie();

            if (audioTracks.size() > 0) {
                mNew.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            out = new DefaultMp4Builder().build(mNew);
        } catch (Exception e) {
            BdLog.e("transAAC2M4A", "\u8f6c\u6362\u5931\u8d25" + (e != null ? e.getMessage() : "AACTrackImpl"));
            return false;

        }
        try {

            // Writing starts only after the container was built; mode "rw" creates m4aFile when
            // absent.
            FileChannel fc = new RandomAccessFile(m4aFile, "rw").getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (Exception e) {

            BdLog.e("transAAC2M4A", "\u8f6c\u6362\u5931\u8d25\uff1a" + (e != null ? e.getMessage() : "writeContainer"));
            return false;
        }
        return true;
    }

    /**
     * 把aac转换成m4a，并替换原文件
     */
    public static boolean transAAC2M4A(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File inFile = new File(file);
        if (!inFile.exists()) {
            return false;
        }
        String dir = inFile.getParent();
        // The temporary output sits in the same directory and is named by Md5Utils.md5String of
        // the full path, so the final rename stays within one directory.
        String md5Str = Md5Utils.md5String(file);
        String newFile = dir + File.separator + md5Str;
        // The original is deleted only after conversion succeeded. A failed conversion leaves the
        // source untouched and returns false.
        if (!transAAC2M4A(file, newFile)) {
            return false;
        }
        String targetFile = inFile.getParent() + File.separator + inFile.getName();
        // If deletion fails, the converted temporary file is left beside the original and false is
        // returned.
        if (!inFile.delete()) {
            return false;
        }
        // The result is the rename's own success flag; the converted file then takes the original
        // AAC file's name and path.
        return new File(newFile).renameTo(new File(targetFile));
    }

    /**
     * 查找支持指定MIME类型的编码器
     *
     * @param codecMimeType
     * @return
     */
    public static MediaCodecInfo selectCodec(String codecMimeType) {
        // Walks MediaCodecList in its listed order and returns the first encoder, not decoder,
        // that lists codecMimeType, compared ignoring case; it returns null when none matches.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(codecMimeType)) {
                        return codecInfo;
                    }
                }
            }
        }


        return null;
    }

    /**
     * 创建视频编码器
     *
     * @param mediaCodecInfo
     * @param mediaFormat
     * @param inputSurface
     * @return
     * @throws IOException
     */
    public static MediaCodec createVideoEncoder(MediaCodecInfo mediaCodecInfo
            , MediaFormat mediaFormat, AtomicReference<Surface> inputSurface) throws IOException {
        // Creates the exact codec chosen by selectCodec by name. The input Surface goes back
        // through inputSurface because the return value is the codec, and frames are then supplied
        // by drawing into that Surface instead of queueing input buffers.
        MediaCodec encoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Must be called before start().
        inputSurface.set(encoder.createInputSurface());
        encoder.start();
        return encoder;
    }

    /**
     * 创建音频解码器
     *
     * @param audioFormat
     * @return
     * @throws IOException
     */
    public static MediaCodec createAudioDecoder(MediaFormat audioFormat) throws IOException {
        // Picks a decoder by the format's MIME type. Flags of 0 configure decoding, and with no
        // Surface the decoded PCM comes out in output buffers.
        MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(audioFormat));
        decoder.configure(audioFormat, null, null, 0);
        decoder.start();
        return decoder;
    }

    /**
     * 创建音频编码器
     *
     * @param mediaCodecInfo
     * @param mediaFormat
     * @return
     * @throws IOException
     */
    public static MediaCodec createAudioEncoder(MediaCodecInfo mediaCodecInfo, MediaFormat mediaFormat) throws
            IOException {
        // Configured as an encoder with no input surface, so callers feed PCM through input
        // buffers.
        MediaCodec encoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        return encoder;
    }

    /**
     * 创建视频解码器
     *
     * @param videoFormat
     * @param surface
     * @return
     * @throws IOException
     */
    public static MediaCodec createVideoDecoder(MediaFormat videoFormat, Surface surface) throws IOException {
        // Decoded frames render to surface when one is given; with null they stay in output
        // buffers.
        MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(videoFormat));
        decoder.configure(videoFormat, surface, null, 0);
        decoder.start();
        return decoder;
    }

    /**
     * 裁剪视频
     *
     * @param srcVideoPath    需要裁剪的源视频路径
     * @param startSeconds     裁剪开始时间（以视频开始时间为参照）
     * @param endSeconds       裁剪结束时间
     * @param destVideoPath      进行裁剪后视频的输出路径
     */
    public static boolean cropMp4(String srcVideoPath, long startSeconds, long endSeconds, String destVideoPath) {
        try {
            String inputFile = srcVideoPath;
            Movie movie = MovieCreator.build(inputFile);
            List<Track> tracks = movie.getTracks();
            Track videoTrack = null;
            Track audioTrack = null;
            // When several video tracks exist, the last one found is kept; the next loop does the
            // same for sound.
            for (Track t : tracks) {
                if ("vide".equals(t.getHandler()))
                    videoTrack = t;
            }
            for (Track t : movie.getTracks()) {
                if ("soun".equals(t.getHandler()))
                    audioTrack = t;
            }
            Movie result = new Movie();

            if (videoTrack != null) {
                //给出一段视频的裁剪时间和帧对应关系
                long videoStartSample = getSample(videoTrack, startSeconds);
                long videoEndSample = getSample(videoTrack, endSeconds);
                // CroppedTrack keeps the samples between the two indexes; a missing track type is
                // left out of the output without error.
                result.addTrack(new AppendTrack(new CroppedTrack(videoTrack, videoStartSample, videoEndSample)));
            }

            if (audioTrack != null) {
                //给出一段音频的裁剪时间和帧对应关系
                long audioStartSample = getSample(audioTrack, startSeconds);
                long audioEndSample = getSample(audioTrack, endSeconds);
                result.addTrack(new AppendTrack(new CroppedTrack(audioTrack, audioStartSample, audioEndSample)));
            }
            Container out = new DefaultMp4Builder().build(result);
            // FileOutputStream replaces any existing file at destVideoPath; the stream is closed
            // in the finally block even when writing throws.
            FileOutputStream fos = new FileOutputStream(new File(destVideoPath));
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
            // Any failure while parsing, mapping, building or writing returns false after printing
            // the stack trace.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将视频文件中某一时刻的画面保存成bitmap
     *
     * @param filePath
     * @param second  时间（微秒）
     * @return
     * @throws IOException
     */
    public static Bitmap getFrameFromVideo(String filePath, long second) throws IOException {
        if (!FileUtils.isExists(filePath)) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // The one-argument getFrameAtTime takes microseconds and by default returns the sync
            // frame closest to that time. null comes back when the file is missing or retrieval
            // fails.
            bitmap = retriever.getFrameAtTime(second);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    public static int getVideoDuration(String filePath) throws IOException {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // METADATA_KEY_DURATION is in milliseconds; a missing value makes parseInt throw, and
            // that exception is caught and turned into -1.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return -1;
    }

    public static int getVideoBitrate(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int bitrate = 0;
        try {
            mmr.setDataSource(videoPath);
            String bitr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // The metadata bitrate is in bits per second; bitrate stays 0 when setDataSource or
            // extraction throws.
            bitrate = JavaTypesHelper.toInt(bitr, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release failures are printed and ignored so that the bitrate value still reaches
                // the caller.
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitrate;
    }

    /**
     * 检验视频文件中是否有音频数据
     *
     * @param videoFile
     * @return
     */
    public static boolean checkVideoHasAudio(String videoFile) {
        if (!FileUtils.isExists(videoFile)) {
            return false;
        }
        try {
            List<Track> audioTracks = new ArrayList<Track>();
            Movie m = MovieCreator.build(videoFile);
            // True when any track's handler is "soun"; a missing file or a parse failure gives
            // false.
            for (Track t : m.getTracks()) {

                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
            }
            return audioTracks.size() > 0;
        } catch (Exception e) {
            BdLog.e("checkVideoHasAudio", "\u68c0\u9a8c\u89c6\u9891\u6587\u4ef6\u4e2d\u662f\u5426\u6709\u97f3\u9891\u6587\u4ef6 exception");
            return false;
        }
    }

    /**
     * 获取文件的MIME类型
     *
     * @param filePath
     * @return
     */
    public static String getMimeType(String filePath) {
        String mimeType = "";
        MediaMetadataRetriever mr = null;
        try {
            // A MetadataRetriever is used through the MediaMetadataRetriever type. The result is
            // "" when the lookup throws, and extractMetadata itself returns null for a missing
            // key, so callers may get either value.
            mr = new MetadataRetriever();
            mr.setDataSource(filePath);
            mimeType = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
            BdLog.e("getMimeType,path" + filePath + ",exception:" + e.getMessage());
        } finally {
            // Release failures are printed and ignored so the value found so far is still
            // returned.
            try {
                if (mr != null) {
                    mr.release();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mimeType;
    }
}
