// Stand-in for ExoPlayer 2.x's DataSource (not served here): only its factory type.
package com.pelbelor.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
