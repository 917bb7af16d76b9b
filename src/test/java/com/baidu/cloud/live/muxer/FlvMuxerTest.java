/*
 * Feeds AAC and AVC samples to FlvMuxer over a socket subclass that records each packet's type,
 * timestamp and bytes, then checks the FLV audio and video tags built from them. Audio tags come
 * out as type 8 and video tags as type 9, each stamped with the sample time in milliseconds plus
 * FlvMuxer.ptsOffset. A second test expects a video sample that lacks a start code to fail.
 */
package com.baidu.cloud.live.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.baidu.cloud.rtmpsocket.BidirectRtmpSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Encoded audio and video frames become FLV tags on the RTMP socket. */
@RunWith(RobolectricTestRunner.class)
public class FlvMuxerTest {

    /** The socket as the muxer uses it; the tags it is handed are kept to be read back. */
    static class TagSocket extends BidirectRtmpSocket {
        final List<int[]> heads = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();

        @Override
        public void sendRtmpPacket(byte[] data, int size, int timestamp, int type) {
            // The packet still goes through the real socket before it is recorded.
            super.sendRtmpPacket(data, size, timestamp, type);
            heads.add(new int[]{type, timestamp});
            // Only the first size bytes count, and the copy keeps them as they were when sent.
            bodies.add(Arrays.copyOf(data, size));
        }
    }

    @Test
    public void audioAndVideoFramesBecomeFlvTags() throws Exception {
        TagSocket socket = new TagSocket();
        assertTrue(socket.connect("rtmp://127.0.0.1/live/test"));
        FlvMuxer muxer = new FlvMuxer(socket);
        muxer.setFPS(25);
        muxer.setEpoch(System.nanoTime());
        int audio = muxer.addTrack(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2));
        int video = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240));
        // The ids the muxer hands out are the ones writeSampleData takes; a third, VP8 track still
        // gets its own id.
        assertEquals(101, audio);
        assertEquals(100, video);
        assertEquals(102, muxer.addTrack(MediaFormat.createVideoFormat("video/x-vnd.on2.vp8", 320, 240)));

        // the first audio frame sends the AAC sequence header (AAC LC, 44.1 kHz, stereo), the next its payload
        muxer.writeSampleData(audio, ByteBuffer.wrap(new byte[]{1, 2, 3}), info(3, 0));
        // 23_000 µs gives a timestamp of 23 ms plus ptsOffset.
        muxer.writeSampleData(audio, ByteBuffer.wrap(new byte[]{4, 5, 6}), info(3, 23_000));
        // an IDR slice and a non-IDR slice, as the encoder hands them (4- and 3-byte start codes)
        muxer.writeSampleData(video, ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x65, 11, 12}), info(7, 40_000));
        muxer.writeSampleData(video, ByteBuffer.wrap(new byte[]{0, 0, 1, 0x41, 21}), info(5, 80_000));

        assertEquals(4, socket.bodies.size());
        assertArrayEquals(new int[]{8, 0 + FlvMuxer.ptsOffset}, socket.heads.get(0));
        // Second byte 0 marks the AAC sequence header, 1 a raw AAC frame.
        assertArrayEquals(new byte[]{(byte) 0xAF, 0, 0x12, 0x10}, socket.bodies.get(0));
        assertArrayEquals(new int[]{8, 23 + FlvMuxer.ptsOffset}, socket.heads.get(1));
        assertArrayEquals(new byte[]{(byte) 0xAF, 1, 4, 5, 6}, socket.bodies.get(1));

        // The video timestamp is the decode time the muxer chose. The composition offset is the 40
        // ms presentation time plus ptsOffset minus that time, sent big-endian in three bytes.
        int dts = socket.heads.get(2)[1];
        int cts = 40 + FlvMuxer.ptsOffset - dts;
        assertEquals(9, socket.heads.get(2)[0]);
        // 0x17 marks an AVC keyframe and 0x27 an inter frame. The start code is replaced by a
        // four-byte length, here 3 for 0x65, 11, 12.
        assertArrayEquals(new byte[]{0x17, 1, (byte) (cts >> 16), (byte) (cts >> 8), (byte) cts, 0, 0, 0, 3, 0x65, 11, 12},
                socket.bodies.get(2));
        assertEquals(9, socket.heads.get(3)[0]);
        // Decode times must rise from one video tag to the next.
        assertTrue(socket.heads.get(3)[1] > dts);
        assertEquals(0x27, socket.bodies.get(3)[0]);
        // From byte 5 on, past the five-byte video header: the 3-byte start code also becomes a
        // length, here 2.
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0x41, 21}, Arrays.copyOfRange(socket.bodies.get(3), 5, 11));

        // two slices in one sample, as an encoder may hand them, become a tag each
        muxer.writeSampleData(video, ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x41, 31, 0, 0, 1, 0x41, 32}), info(11, 120_000));
        // Two tags are added, one for each start code inside the 11-byte sample.
        assertEquals(6, socket.bodies.size());
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0x41, 31}, Arrays.copyOfRange(socket.bodies.get(4), 5, 11));
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0x41, 32}, Arrays.copyOfRange(socket.bodies.get(5), 5, 11));
    }

    @Test(expected = Exception.class)
    public void aVideoFrameWithoutStartCodeIsRefused() throws Exception {
        FlvMuxer muxer = new FlvMuxer(new TagSocket());
        muxer.setFPS(25);
        int video = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240));
        // 0x65 comes first, with no start code before it.
        muxer.writeSampleData(video, ByteBuffer.wrap(new byte[]{0x65, 1, 2, 3}), info(4, 0));
    }

    private static MediaCodec.BufferInfo info(int size, long ptsUs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The sample starts at offset 0 of its buffer and carries no flags.
        info.set(0, size, ptsUs, 0);
        return info;
    }
}
