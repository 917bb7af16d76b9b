// Stand-in for ExoPlayer 2.x's DefaultDataSourceFactory (not served here): the stand-in player
// reads the uri itself, so only the user agent is kept.
package com.pelbelor.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
