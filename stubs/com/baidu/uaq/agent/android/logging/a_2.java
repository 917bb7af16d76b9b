// Stand-in for the Baidu UAQ APM agent's (obfuscated) logger interface.
package com.baidu.uaq.agent.android.logging;

public interface a_2 {
    void D(String msg);

    void E(String msg);

    void a(String msg, Throwable throwable);

    void error(String msg);

    int getLevel();

    void info(String msg);

    void setLevel(int level);

    void warning(String msg);
}
