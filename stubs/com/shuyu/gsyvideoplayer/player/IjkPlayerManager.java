// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu:GSYVideoPlayer): only the log level is kept.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
