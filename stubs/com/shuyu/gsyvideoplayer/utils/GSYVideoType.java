// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:GSYVideoPlayer, not served here): the
// chosen render type (0 TextureView, 1 SurfaceView, 2 GLSurfaceView) is kept for all players.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int renderType;

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }
}
