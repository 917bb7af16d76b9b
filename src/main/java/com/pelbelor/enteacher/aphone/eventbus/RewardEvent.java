/*
 * Carries a reward with a name, reward type name and count, all set once by the constructor and
 * read through getters.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:奖励对象
 */

public class RewardEvent {
    private int rewardCount;
    private String rewardTypeName;
    private String name;
    /**
     * Takes the name, then the type name, then the count.
     */
    public RewardEvent(String sName,String rewardTypeName, int rewardCount) {
        this.name = sName;
        this.rewardTypeName = rewardTypeName;
        this.rewardCount = rewardCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getRewardTypeName() {
        return rewardTypeName;
    }

    public String getName() {
        return name;
    }
}
