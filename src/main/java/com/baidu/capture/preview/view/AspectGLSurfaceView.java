package com.baidu.capture.preview.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GL surface the AR preview is rendered into.
 */
public class AspectGLSurfaceView extends GLSurfaceView {

    public AspectGLSurfaceView(Context context) {
        super(context);
    }
}
