// Stand-in for ExoPlayer 2.x's MediaSource (not served here): a media to be played.
package com.pelbelor.android.exoplayer2.source;

public interface MediaSource {
}
