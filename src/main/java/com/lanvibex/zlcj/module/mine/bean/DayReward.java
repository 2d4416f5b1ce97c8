/*
 * Carries one reward amount, read back through getRewardNum.
 */
package com.lanvibex.zlcj.module.mine.bean;

public class DayReward {
    private int rewardNum;

    public int getRewardNum() {
        return rewardNum;
    }
}
