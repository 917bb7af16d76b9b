package app.logging;

import com.baidu.uaq.agent.android.logging.a_2;

/**
 * Forwards every call to a replaceable delegate, a NullLogger at first. Each call holds this
 * object's lock, so calls are serialized and never interleave with a swap.
 */
public class SwitchableLogger implements a_2 {
    public a_2 delegate = new NullLogger();

    public SwitchableLogger() {
    }

    @Override
    public void D(String msg) {
        synchronized (this) {
            this.delegate.D(msg);
        }
    }

    @Override
    public void E(String msg) {
        synchronized (this) {
            this.delegate.E(msg);
        }
    }

    /**
     * A null logger makes every later call throw NullPointerException.
     */
    public void setDelegate(a_2 logger) {
        synchronized (this) {
            this.delegate = logger;
        }
    }

    @Override
    public void a(String msg, Throwable throwable) {
        synchronized (this) {
            this.delegate.a(msg, throwable);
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
