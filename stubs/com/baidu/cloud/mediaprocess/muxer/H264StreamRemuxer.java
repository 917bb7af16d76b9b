// Stand-in for the Baidu cloud media SDK's H.264 remuxer (com.baidu.cloud.mediaprocess.muxer.H264StreamRemuxer):
// an IDR slice (NAL type 5) is a key frame.
package com.baidu.cloud.mediaprocess.muxer;

public class H264StreamRemuxer extends VideoStreamRemuxer {
    @Override
    protected int codecId() {
        return 7;
    }

    @Override
    protected boolean isKeyFrame(int firstNaluByte) {
        return (firstNaluByte & 0x1F) == 5;
    }
}
