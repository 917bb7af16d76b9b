/*
 * Logger that discards every message and ignores level changes. getLevel still reports 5, the
 * highest level AndroidLogger accepts.
 */
package app.logging;

import com.baidu.uaq.agent.android.logging.Logger;

public class NullLogger implements Logger {
    @Override
    public void debug(String msg) {
    }

    @Override
    public void verbose(String msg) {
    }

    @Override
    public void error(String msg, Throwable throwable) {
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public int getLevel() {
        return 5;
    }

    @Override
    public void info(String msg) {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void warning(String msg) {
    }
}
