// Stand-in for the Baidu UGC SDK's GL texture renderer base (com.baidu.ugc.editvideo.record.renderer.BaseTextureRenderer),
// a renderer that is not rebuilt here: it holds the camera texture, its matrix, the layout mode and the two drawers
// (the SDK's GL programs, opaque here) that its subclasses hand to the encoder.
package com.baidu.ugc.editvideo.record.renderer;

public abstract class BaseTextureRenderer {
    protected int layoutMode;
    protected int oesTextureId;
    protected float[] oesMatrix = new float[16];
    protected Object frameDrawer;
    protected Object previewDrawer;

}
