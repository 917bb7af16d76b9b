// Stand-in for the configuration object of the Baidu UAQ APM agent (returned by UAQ.getConfig()).
package com.baidu.uaq.agent.android;

public class UAQConfig {
    private boolean collectAgentHealth = true;
    private boolean enableStatsEngine = true;

    public boolean isCollectAgentHealth() {
        return collectAgentHealth;
    }

    public void setCollectAgentHealth(boolean collectAgentHealth) {
        this.collectAgentHealth = collectAgentHealth;
    }

    public boolean isEnableStatsEngine() {
        return enableStatsEngine;
    }

    public void setEnableStatsEngine(boolean enableStatsEngine) {
        this.enableStatsEngine = enableStatsEngine;
    }
}
