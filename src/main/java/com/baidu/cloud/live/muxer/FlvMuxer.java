/*
 * Packages MediaCodec encoder output into FLV tag payloads and sends them over a
 * BidirectRtmpSocket. addTrack passes a video or AAC format to the inner SrsFlv, and for video it
 * also opens a one-shot MP4 probe. writeSampleData then dispatches each buffer by the code that
 * addTrack returned. The first valid video sample goes into the probe, whose stsd box yields the
 * decoder configuration record; that record is sent as the sequence header before the sample's NAL
 * units. Timestamps come from presentation time, the static ptsOffset and the epoch, and every tag
 * leaves through the synchronized sendFlvFrame.
 */
package com.baidu.cloud.live.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import com.baidu.cloud.mediaprocess.muxer.H264StreamRemuxer;
import com.baidu.cloud.mediaprocess.muxer.H265StreamRemuxer;
import com.baidu.cloud.mediaprocess.muxer.Mp4Parser;
import com.baidu.cloud.mediaprocess.muxer.SrsUtils;
import com.baidu.cloud.mediaprocess.muxer.VideoStreamRemuxer;
import com.baidu.cloud.rtmpsocket.BidirectRtmpSocket;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
public class FlvMuxer {
    /**
     * Replaceable through setRtmpSocket, which accepts null; the bandwidth and FPS getters then
     * report 0.0 and sendFlvFrame drops tags.
     */
    public BidirectRtmpSocket rtmpSocket = null;

    // video stream time the epoch start from.
    public long epoch = 0;

    // timestamp recorded to check the status of video stream to avoid nonmonotonic
    public long lastTimestamp = 0;

    /// prepare for CSD
    // Media muxer for parsing CSD data of video stream
    public MediaMuxer mediaMuxer = null;
    // File to write stream to parse CSD data
    public File probeFile = null;
    // Video track index of probe file
    public int trackIndex = -1;
    /**
     * Static, so it is shared by every FlvMuxer; it is added to both audio and video presentation
     * times in milliseconds and stays 0 until setFPS runs.
     */
    public static int ptsOffset;
    // SPS & PPS data
    public byte[] decoderConfigRecord = null;

    public FlvMuxer(BidirectRtmpSocket rtmpSocket) {
        if (rtmpSocket == null) {
            throw new IllegalArgumentException("rtmpSocket is null.");
        }

        this.rtmpSocket = rtmpSocket;
        srsFlv = new SrsFlv();
    }

    public void setRtmpSocket(BidirectRtmpSocket rtmpSocket) {
        this.rtmpSocket = rtmpSocket;
    }

    /**
     * The value is subtracted from System.nanoTime() to get the clock dts, so it must be a
     * nanoTime reading; an epoch taken 5 seconds before a sample gives 5000 ms.
     */
    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    public void setFPS(int fps) {
        // Integer division: 30 fps gives 3000 / 30 + 1 = 101 ms and 25 fps gives 121 ms; an fps of
        // 0 throws ArithmeticException.
        ptsOffset = 3000 / fps + 1;
    }

    /**
     * Does nothing while a decoder configuration record is held. If the file or the muxer cannot
     * be created, mediaMuxer stays null and writeVideoSample never sends a sequence header.
     */
    public final void prepareCsdProbe(MediaFormat videoFormat) {
        if (decoderConfigRecord != null) {
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path += "/csd_probe.mp4";
        probeFile = new File(path);
        if (probeFile.exists()) {
            probeFile.delete();
        }

        try {
            probeFile.createNewFile();
            mediaMuxer = new MediaMuxer(probeFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            mediaMuxer = null;
            Log.e("FlvMuxer", "Create CSDParser failed! Please enable writing sdcard permission!");
            return;
        }

        // This is the probe muxer's own track index, not one of the 100/101/102 codes.
        trackIndex = mediaMuxer.addTrack(videoFormat);
        mediaMuxer.start();
    }

    // returns 100 for a video track, 101 for an audio track, 102 for an unsupported format
    public int addTrack(MediaFormat format) {
        if (format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_VIDEO_AVC) ||
                format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            prepareCsdProbe(format);

            srsFlv.setVideoTrack(format);
            return 100;
        } else if (format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            srsFlv.setAudioTrack(format);
            return 101;
        } else {
            return 102;
        }
    }

    public SrsFlv srsFlv = null;

    public double getUploadBindwidthInKBps() {
        if (rtmpSocket == null) {
            return 0.0;
        }
        return rtmpSocket.getCurrentBandwidthKBps();
    }

    public double getUploadFps() {
        if (rtmpSocket == null) {
            return 0.0;
        }
        return rtmpSocket.getSendFPS();
    }

    /**
     * The trackIndex parameter shadows the field and is an addTrack code. 100 selects the video
     * path, and any other value, including 102, selects the audio path. A non-zero bi.offset is
     * only logged.
     */
    public void writeSampleData(int trackIndex, ByteBuffer bb, MediaCodec.BufferInfo bi) throws Exception {
        if (bi.offset > 0) {
            Log.w("FlvMuxer", String.format("encoded frame %dB, offset=%d pts=%dms",
                    bi.size, bi.offset, bi.presentationTimeUs / 1000));
        }

        if (100 == trackIndex) {
            srsFlv.writeVideoSample(bb, bi);
        } else {
            srsFlv.writeAudioSample(bb, bi);
        }
    }

    class SrsFlv {

        public VideoStreamRemuxer videoRemuxer;

        public byte[] audioConfig = null;
        public int sampleRate;
        public int channelCount;
        public boolean hasAudioConfig = false;
        public boolean audioSequenceHeaderSent = false;

        public SrsFlv() {
            new SrsUtils();
        }

        /**
         * Formats other than AVC or HEVC leave videoRemuxer as it was.
         */
        public void setVideoTrack(MediaFormat format) {
            if (format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                videoRemuxer = new H264StreamRemuxer();
            } else if (format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                videoRemuxer = new H265StreamRemuxer();
            } else {
                return;
            }
        }

        public void setAudioTrack(MediaFormat audioFormat) {
            channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

            // csd-0 holds the AudioSpecificConfig
            ByteBuffer csd = audioFormat.getByteBuffer("csd-0");
            if (csd != null && csd.remaining() > 0) {
                // Takes the buffer's whole backing array; without csd-0, writeAudioSample
                // synthesises a two-byte config instead.
                audioConfig = csd.array();
                hasAudioConfig = true;
            }
        }

        @TargetApi(16)
        public void writeVideoSample(ByteBuffer bb, MediaCodec.BufferInfo bi) throws Exception {
            long systemNanoTime = System.nanoTime();
            // Example: presentationTimeUs 2,000,000 with ptsOffset 101 gives pts 2101. A clock dts
            // of 2500 exceeds that, so dts falls back to 2000. If lastTimestamp is already 2000,
            // dts is bumped to 2001, which keeps video dts strictly increasing.
            int pts = (int) (bi.presentationTimeUs / 1000);
            pts = pts + ptsOffset;
            int dts = (int) ((systemNanoTime - epoch) / 1000000);
            if (pts < dts) {
                dts = pts - ptsOffset;
            }

            if (dts <= lastTimestamp) {
                dts = (int) lastTimestamp + 1;
            }
            lastTimestamp = dts;

            // Runs only while the probe muxer is open, so only the first valid sample is probed.
            // The muxer is stopped and released before Mp4Parser reads the file. The record is
            // cleared after sending, so a later prepareCsdProbe probes again.
            if (mediaMuxer != null && decoderConfigRecord == null) {
                boolean isVaildFrame = mediaMuxer != null && bb != null && bi.size >= 0 &&
                        bi.offset >= 0 && (bi.offset + bi.size) <= bb.capacity();
                if (isVaildFrame) {
                    if (bi.presentationTimeUs < 0) {
                        bi.presentationTimeUs = 0;
                    }

                    mediaMuxer.writeSampleData(trackIndex, bb, bi);
                    mediaMuxer.stop();
                    mediaMuxer.release();
                    mediaMuxer = null;

                    Mp4Parser parser = Mp4Parser.getInstance();
                    parser.parse(probeFile.getAbsolutePath());
                    // The remuxer chosen in setVideoTrack decides whether the HEVC or the AVC
                    // record is read.
                    if (videoRemuxer instanceof H265StreamRemuxer) {
                        decoderConfigRecord = parser.getStsdBox().getHevcDecoderConfigurationRecord();
                    } else {
                        decoderConfigRecord = parser.getStsdBox().getAvcDecoderConfigurationRecord();
                    }
                    parser.close();

                    if (decoderConfigRecord != null && decoderConfigRecord.length > 0) {
                        // sps pps is ready
                        SrsUtils.SrsFlvFrameBytes tag = videoRemuxer.remuxSequenceHeader(decoderConfigRecord, decoderConfigRecord.length, 0);
                        if (tag != null) {
                            // Sent as a video tag with timestamp 0, ahead of this sample's own NAL
                            // units.
                            sendFlvFrame(9, 0, tag);
                        }
                        decoderConfigRecord = null;
                    } else {
                        Log.w("FlvMuxer", "Parsing SequenceHeader failed! Video stream may not playable!");
                    }

                    probeFile.delete();
                }
            }

            // Splits the Annex B data from the current position up to bi.size into NAL units. For
            // 00 00 00 01 67 .. 00 00 00 01 68 .., the first pass yields the bytes from 67 up to
            // the second start code, and the next pass yields those from 68 to bi.size.
            while (bb.position() < bi.size) {
                SrsUtils.SrsFlvFrameBytes tag = new SrsUtils.SrsFlvFrameBytes();
                if (bb.position() < bi.size) {
                    SrsUtils.SrsAnnexbSearch bsearch = SrsUtils.findAnnexbStartCode(bb, bi);
                    // A missing start code, or one shorter than three bytes, logs up to 16 leading
                    // bytes in hex and throws, abandoning the rest of the sample.
                    if (!bsearch.match || bsearch.nbStartCodeLength < 3) {
                        Log.e("FlvMuxer", "annexb not match.");
                        byte[] bytes = bb.array();
                        StringBuilder sb = new StringBuilder();
                        int size = bytes.length;
                        int i;
                        for (i = 0; i < 16 && i < size; i++) {
                            sb.append(String.format("0x%02X ", bytes[i] & 0xFF));

                            if ((i + 1) % 16 == 0) {
                                Log.i("FlvMuxer", String.format("%03d-%03d: %s", i / 16 * 16, i, sb.toString()));
                                sb = new StringBuilder();
                            }
                        }
                        if (sb.length() > 0) {
                            Log.i("FlvMuxer", String.format("%03d-%03d: %s", 16, i - 1, sb.toString()));
                        }

                        throw new Exception(String.format("annexb not match for %dB, pos=%d", bi.size, bb.position()));
                    }

                    // skip the start code.
                    bb.position(bb.position() + bsearch.nbStartCodeLength);
                    int pos = bb.position();
                    // slice() shares content, so the tag points at the NAL bytes without copying;
                    // tag.size bounds what is sent.
                    tag.frame = bb.slice();
                    bb.position(pos);

                    while (bb.position() < bi.size) {
                        bsearch = SrsUtils.findAnnexbStartCode(bb, bi);
                        if (bsearch.match) {
                            break;
                        }
                        bb.get();
                    }

                    tag.size = bb.position() - pos;
                    if (bb.position() < bi.size) {
                        Log.d("FlvMuxer", String.format("Annexb multiple matched, pts=%d, [%d|%d]",
                                bi.presentationTimeUs / 1000, bb.position(), bi.size));
                    }
                }

                // A zero-length unit is skipped without sending anything.
                if (tag.size == 0) {
                    // All bytes are consumed.
                    continue;
                }

                // Each NAL unit becomes its own video tag, and every unit of the sample carries
                // the same dts and pts.
                SrsUtils.SrsFlvFrameBytes tagHeader = videoRemuxer.remuxNaluTag(tag, dts, pts);

                if (tagHeader != null) {
                    sendFlvFrame(9, dts, tagHeader);
                } else {
                    Log.w("FlvMuxer", "writeVideoSample: malformed h264 slice");
                }
            }
        }


        @TargetApi(16)
        public void writeAudioSample(ByteBuffer bb, MediaCodec.BufferInfo bi) {
            int pts = (int) (bi.presentationTimeUs / 1000);
            pts = pts + ptsOffset;
            long dts = (System.nanoTime() - epoch) / 1000000;

            byte[] frame;
            byte aac_packet_type = 1; // 1 = AAC raw, 0 = AAC sequence header
            // Only on the first call, a four-byte sequence header with packet type 0 is sent in
            // place of this call's sample, whose bytes are not read. Later calls copy bi.size
            // bytes after the two header bytes.
            if (!audioSequenceHeaderSent) {
                aac_packet_type = 0;
                audioSequenceHeaderSent = true;
                frame = new byte[4];
                if (!hasAudioConfig) {
                    // AudioSpecificConfig: audioObjectType (5 bits), samplingFrequencyIndex (4 bits),
                    // channelConfiguration (4 bits)
                    int audioObjectType = 2; // AAC LC
                    int samplingFrequencyIndex = 4; // 44100Hz
                    if (sampleRate == 22050) {
                        samplingFrequencyIndex = 7;
                    } else if (sampleRate == 11025) {
                        samplingFrequencyIndex = 10;
                    }
                    int channelConfig = channelCount == 1 ? 1 : 2;
                    // With the defaults, object type 2, index 4 and two channels give 0x12 0x10;
                    // the four-bit index is split across both bytes.
                    audioConfig = new byte[2];
                    audioConfig[0] = (byte) ((audioObjectType << 3) | (samplingFrequencyIndex >> 1 & 0x7));
                    audioConfig[1] = (byte) ((samplingFrequencyIndex << 7 & 0x80) | (channelConfig << 3 & 0x78));
                    hasAudioConfig = true;
                }
                // A csd-0 longer than two bytes does not fit the four-byte frame, so arraycopy
                // throws IndexOutOfBoundsException.
                System.arraycopy(audioConfig, 0, frame, 2, audioConfig.length);
            } else {
                frame = new byte[2 + bi.size];
                bb.get(frame, 2, frame.length - 2);
            }

            int sound_format = 10; // AAC
            int sound_rate = 3; // 44.1
            int sound_size = 1; // 16bits
            // Rates other than 22050 and 11025 are labelled 44.1 kHz, and any channel count other
            // than 2 is labelled mono. For stereo at 44.1 kHz the header byte is 0xA0 | 0x0C |
            // 0x02 | 0x01 = 0xAF.
            int sound_type = channelCount == 2 ? 1 : 0; // 0 Mono sound, 1 Stereo sound
            if (sampleRate == 22050) {
                sound_rate = 2;
            } else if (sampleRate == 11025) {
                sound_rate = 1;
            }

            // for audio frame, there is 1 or 2 bytes header:
            //      1bytes, SoundFormat|SoundRate|SoundSize|SoundType
            //      1bytes, AACPacketType for SoundFormat == 10, 0 is sequence header.
            byte audio_header = 0;
            audio_header = (byte) (sound_type & 0x01);
            audio_header |= (byte) ((sound_size << 1) & 0x02);
            audio_header |= (byte) ((sound_rate << 2) & 0x0c);
            audio_header |= (byte) ((sound_format << 4) & 0xf0);
            frame[0] = audio_header;
            frame[1] = aac_packet_type;
            SrsUtils.SrsFlvFrameBytes tag = new SrsUtils.SrsFlvFrameBytes();
            tag.frame = ByteBuffer.wrap(frame);
            tag.size = frame.length;
            // Audio tags carry pts, which is the presentation time in milliseconds plus ptsOffset.
            sendFlvFrame(8, pts, tag);
        }

        /**
         * Synchronized so that concurrent callers reach the socket one at a time; type 8 marks
         * audio and type 9 marks video.
         */
        public final synchronized void sendFlvFrame(int type, int ts, SrsUtils.SrsFlvFrameBytes tag) {
            if (rtmpSocket == null || !rtmpSocket.isConnected()) {
                return;
            }

            rtmpSocket.sendRtmpPacket(tag.frame.array(), tag.size, ts, type);
        }

    }
}
