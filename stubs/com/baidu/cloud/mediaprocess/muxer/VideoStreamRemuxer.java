// Stand-in for the Baidu cloud media SDK's video remuxer base (com.baidu.cloud.mediaprocess.muxer.VideoStreamRemuxer):
// turns a decoder configuration record or one NAL unit into the body of an FLV video tag.
package com.baidu.cloud.mediaprocess.muxer;

import java.nio.ByteBuffer;

public abstract class VideoStreamRemuxer {

    /** FLV CodecID: 7 for AVC, 12 for HEVC. */
    protected abstract int codecId();

    protected abstract boolean isKeyFrame(int firstNaluByte);

    /** Body: frame type 1 and codec, packet type 0 (sequence header), composition time 0, the record. */
    public SrsUtils.SrsFlvFrameBytes remuxSequenceHeader(byte[] record, int length, int timestamp) {
        if (record == null || length <= 0) {
            return null;
        }
        ByteBuffer body = ByteBuffer.allocate(5 + length);
        body.put((byte) (0x10 | codecId())).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
        body.put(record, 0, length);
        return wrap(body);
    }

    /** Body: frame type (1 key, 2 inter) and codec, packet type 1, composition time pts - dts, length-prefixed NALU. */
    public SrsUtils.SrsFlvFrameBytes remuxNaluTag(SrsUtils.SrsFlvFrameBytes nalu, int dts, int pts) {
        if (nalu == null || nalu.size <= 0) {
            return null;
        }
        int frameType = isKeyFrame(nalu.frame.get(0) & 0xFF) ? 1 : 2;
        int cts = pts - dts;
        ByteBuffer body = ByteBuffer.allocate(9 + nalu.size);
        body.put((byte) (frameType << 4 | codecId())).put((byte) 1);
        body.put((byte) (cts >> 16)).put((byte) (cts >> 8)).put((byte) cts);
        body.putInt(nalu.size);
        for (int i = 0; i < nalu.size; i++) {
            body.put(nalu.frame.get(i));
        }
        return wrap(body);
    }

    private static SrsUtils.SrsFlvFrameBytes wrap(ByteBuffer body) {
        SrsUtils.SrsFlvFrameBytes tag = new SrsUtils.SrsFlvFrameBytes();
        tag.frame = ByteBuffer.wrap(body.array());
        tag.size = body.capacity();
        return tag;
    }
}
