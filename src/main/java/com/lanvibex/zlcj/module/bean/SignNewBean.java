/*
 * Check-in state that Gson reads from the server's JSON. adSignDialog shows checkDays in its title
 * and each DayReward's rewardNum as one day line.
 */
package com.lanvibex.zlcj.module.bean;

import com.lanvibex.zlcj.module.mine.bean.DayReward;

import java.util.List;

public class SignNewBean {
    private int checkDays;
    private int registeToday;
    private int activityid;
    private int rewardType;
    private int rewardNum;
    /**
     * One entry per day, in display order.
     */
    private List<DayReward> list;

    public int getCheckDays() {
        return checkDays;
    }

    public int getRegisteToday() {
        return registeToday;
    }

    public int getActivityid() {
        return activityid;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public List<DayReward> getList() {
        return list;
    }
}
