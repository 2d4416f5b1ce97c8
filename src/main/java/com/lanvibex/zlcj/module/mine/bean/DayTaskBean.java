/*
 * One task-wall entry as the server sends it: its activity id, name, reward amount and status
 * code, all read-only.
 */
package com.lanvibex.zlcj.module.mine.bean;

public class DayTaskBean {
    private int activityid;
    private String name;
    private int rewardNum;
    private int status;

    public int getActivityid() {
        return activityid;
    }

    public String getName() {
        return name;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getStatus() {
        return status;
    }
}
