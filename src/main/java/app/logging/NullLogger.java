package app.logging;

import com.baidu.uaq.agent.android.logging.a_2;

public class NullLogger implements a_2 {
    @Override
    public void D(String msg) {
    }

    @Override
    public void E(String msg) {
    }

    @Override
    public void a(String msg, Throwable throwable) {
    }

    @Override
    public void error(String msg) {
    }

    /**
     * Reports level 5 even though every message and setLevel call is discarded.
     */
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
