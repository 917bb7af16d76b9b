// Stand-in for the Baidu UAQ APM agent (com.baidu.uaq.agent.android.UAQ), which no registry serves.
// Only what the project's code calls: the singleton and its configuration flags. Nothing is uploaded.
package com.baidu.uaq.agent.android;

public class UAQ {
    private static final UAQ INSTANCE = new UAQ();
    private final UAQConfig config = new UAQConfig();

    public static UAQ getInstance() {
        return INSTANCE;
    }

    public UAQConfig getConfig() {
        return config;
    }
}
