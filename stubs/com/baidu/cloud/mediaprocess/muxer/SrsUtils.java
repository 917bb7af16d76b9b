// Stand-in for the Baidu cloud media SDK's FLV helpers (com.baidu.cloud.mediaprocess.muxer.SrsUtils), which no
// registry serves: the tag payload holder and the Annex-B start-code test at a buffer's position.
package com.baidu.cloud.mediaprocess.muxer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class SrsUtils {

    /** A tag payload: the first size bytes of frame. */
    public static class SrsFlvFrameBytes {
        public ByteBuffer frame;
        public int size;
    }

    public static class SrsAnnexbSearch {
        public boolean match;
        public int nbStartCodeLength;
    }

    /** Whether an Annex-B start code (00 00 01 or 00 00 00 01) begins at bb's position; bb does not move. */
    public static SrsAnnexbSearch findAnnexbStartCode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        SrsAnnexbSearch search = new SrsAnnexbSearch();
        int pos = bb.position();
        int end = bi.size;
        int zeros = 0;
        while (pos + zeros < end && zeros < 3 && bb.get(pos + zeros) == 0) {
            zeros++;
        }
        if (zeros >= 2 && pos + zeros < end && bb.get(pos + zeros) == 1) {
            search.match = true;
            search.nbStartCodeLength = zeros + 1;
        }
        return search;
    }
}
