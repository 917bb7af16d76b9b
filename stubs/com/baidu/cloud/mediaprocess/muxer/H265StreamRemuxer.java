// Stand-in for the Baidu cloud media SDK's H.265 remuxer (com.baidu.cloud.mediaprocess.muxer.H265StreamRemuxer):
// an IRAP picture (NAL types 16 to 23) is a key frame.
package com.baidu.cloud.mediaprocess.muxer;

public class H265StreamRemuxer extends VideoStreamRemuxer {
    @Override
    protected int codecId() {
        return 12;
    }

    @Override
    protected boolean isKeyFrame(int firstNaluByte) {
        int type = (firstNaluByte >> 1) & 0x3F;
        return type >= 16 && type <= 23;
    }
}
