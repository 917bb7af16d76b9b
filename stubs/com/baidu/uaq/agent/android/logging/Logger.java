// Stand-in for the Baidu UAQ APM agent's logger interface.
package com.baidu.uaq.agent.android.logging;

public interface Logger {
    void debug(String msg);

    void verbose(String msg);

    void error(String msg, Throwable throwable);

    void error(String msg);

    int getLevel();

    void info(String msg);

    void setLevel(int level);

    void warning(String msg);
}
