/*
 * Logger that writes to Android's log under one fixed tag and filters each call by a numeric
 * level. The level starts at 3, so error, warning and info messages appear by default while
 * verbose and debug messages do not.
 */
package app.logging;

import android.util.Log;

import com.baidu.uaq.agent.android.logging.Logger;

public class AndroidLogger implements Logger {
    /**
     * Levels run 1 to 5; a message is written when level reaches its threshold: error 1, warning
     * 2, info 3, verbose 4.
     */
    public int level = 3;

    public AndroidLogger() {
    }

    @Override
    public void debug(String msg) {
        // debug needs exactly 5, the highest level setLevel accepts.
        if (this.level == 5) {
            Log.d("com.baidu.uaq.agent.android", msg);
        }
    }

    @Override
    public void verbose(String msg) {
        if (this.level >= 4) {
            Log.v("com.baidu.uaq.agent.android", msg);
        }
    }

    @Override
    public void error(String msg, Throwable throwable) {
        // setLevel never allows a level below 1, so errors are written at every level it accepts.
        if (this.level >= 1) {
            Log.e("com.baidu.uaq.agent.android", msg, throwable);
        }
    }

    @Override
    public void error(String msg) {
        if (this.level >= 1) {
            Log.e("com.baidu.uaq.agent.android", msg);
        }
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void info(String msg) {
        if (this.level >= 3) {
            Log.i("com.baidu.uaq.agent.android", msg);
        }
    }

    @Override
    public void setLevel(int level) {
        // Values outside 1 to 5 throw and leave the current level unchanged, for example
        // setLevel(0) or setLevel(6).
        if (level > 5 || level < 1) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        }

        this.level = level;
    }

    @Override
    public void warning(String msg) {
        if (this.level >= 2) {
            Log.w("com.baidu.uaq.agent.android", msg);
        }
    }
}
