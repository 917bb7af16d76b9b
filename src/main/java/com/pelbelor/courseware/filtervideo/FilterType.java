package com.pelbelor.courseware.filtervideo;

import android.content.Context;

import com.daasuu.epf.filter.GlFilter;

/**
 * Filters for videos that carry their own transparency: one half of each frame holds the colour,
 * the other half the alpha mask (white = opaque). ALPHA_FRAME has colour on top and the mask below;
 * ALPHA_FRAME_HORIZONTAL has colour on the left and the mask on the right.
 */
public enum FilterType {
    ALPHA_FRAME,
    ALPHA_FRAME_HORIZONTAL;

    private static final String ALPHA_FRAME_SHADER =
            "precision mediump float;\n"
                    + "varying highp vec2 vTextureCoord;\n"
                    + "uniform lowp sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "vec4 color = texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y * 0.5));\n"
                    + "vec4 mask = texture2D(sTexture, vec2(vTextureCoord.x, 0.5 + vTextureCoord.y * 0.5));\n"
                    + "gl_FragColor = vec4(color.rgb * mask.r, mask.r);\n"
                    + "}\n";

    private static final String ALPHA_FRAME_HORIZONTAL_SHADER =
            "precision mediump float;\n"
                    + "varying highp vec2 vTextureCoord;\n"
                    + "uniform lowp sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "vec4 color = texture2D(sTexture, vec2(vTextureCoord.x * 0.5, vTextureCoord.y));\n"
                    + "vec4 mask = texture2D(sTexture, vec2(0.5 + vTextureCoord.x * 0.5, vTextureCoord.y));\n"
                    + "gl_FragColor = vec4(color.rgb * mask.r, mask.r);\n"
                    + "}\n";

    public static GlFilter createGlFilter(FilterType filterType, Context context) {
        switch (filterType) {
            case ALPHA_FRAME_HORIZONTAL:
                return new GlFilter(GlFilter.DEFAULT_VERTEX_SHADER, ALPHA_FRAME_HORIZONTAL_SHADER);
            case ALPHA_FRAME:
            default:
                return new GlFilter(GlFilter.DEFAULT_VERTEX_SHADER, ALPHA_FRAME_SHADER);
        }
    }
}
