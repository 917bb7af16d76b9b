// Stand-in for ExoPlayerFilter's GlFilter (com.daasuu:ExoPlayerFilter, not served here): a GL
// filter given by its vertex and fragment shader sources.
package com.daasuu.epf.filter;

public class GlFilter {
    public static final String DEFAULT_VERTEX_SHADER =
            "attribute highp vec4 aPosition;\n"
                    + "attribute highp vec4 aTextureCoord;\n"
                    + "varying highp vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "gl_Position = aPosition;\n"
                    + "vTextureCoord = aTextureCoord.xy;\n"
                    + "}\n";

    private final String vertexShaderSource;
    private final String fragmentShaderSource;

    /**
     * Only stores both sources; ExoPlayerFilter's GlFilter compiles them into a GL program, never
     * done here.
     */
    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    public String getVertexShaderSource() {
        return vertexShaderSource;
    }

    public String getFragmentShaderSource() {
        return fragmentShaderSource;
    }
}
