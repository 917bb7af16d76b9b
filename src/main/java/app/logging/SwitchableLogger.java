/*
 * Forwards every logging call to a replaceable delegate, which starts as a NullLogger, so nothing
 * is written until setDelegate installs a real logger. Each call locks the instance, so a swap
 * cannot happen partway through a call, and calls through one SwitchableLogger run one at a time.
 */
package app.logging;

import com.baidu.uaq.agent.android.logging.Logger;

public class SwitchableLogger implements Logger {
    /**
     * The field is public, so a direct assignment here skips the lock that setDelegate takes.
     */
    public Logger delegate = new NullLogger();

    public SwitchableLogger() {
    }

    @Override
    public void debug(String msg) {
        synchronized (this) {
            this.delegate.debug(msg);
        }
    }

    @Override
    public void verbose(String msg) {
        synchronized (this) {
            this.delegate.verbose(msg);
        }
    }

    public void setDelegate(Logger logger) {
        synchronized (this) {
            this.delegate = logger;
        }
    }

    @Override
    public void error(String msg, Throwable throwable) {
        synchronized (this) {
            this.delegate.error(msg, throwable);
        }
    }

    @Override
    public void error(String msg) {
        synchronized (this) {
            this.delegate.error(msg);
        }
    }

    @Override
    public int getLevel() {
        synchronized (this) {
            return this.delegate.getLevel();
        }
    }

    @Override
    public void info(String msg) {
        synchronized (this) {
            this.delegate.info(msg);
        }
    }

    @Override
    public void setLevel(int level) {
        synchronized (this) {
            // The level change goes only to the current delegate. A later setDelegate does not
            // carry the level over.
            this.delegate.setLevel(level);
        }
    }

    @Override
    public void warning(String msg) {
        synchronized (this) {
            this.delegate.warning(msg);
        }
    }
}
