/*
 * Holds the parameters for the server's actions, sent inside BaseRequest; callers set only the
 * fields an action needs.
 */
package com.lanvibex.library_base.http;

public class RequestBean extends BaseReq {
    /**
     * Boxed Integer fields stay null until they are set, and the default Gson omits null fields. A
     * bean given only setTaskid(5) and a uuid therefore serializes as just those two keys.
     */
    private Integer id;
    private Integer currentSteps;
    private Integer groupid;
    private Integer taskid;
    private Integer activityid;
    private Integer rewardNum;
    private Integer rewardType;
    private Integer rewardAmount;
    private Integer rewardSource;
    private Integer type;
    private Integer doubleTimes;

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrentSteps(int currentSteps) {
        this.currentSteps = currentSteps;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardSource(int rewardSource) {
        this.rewardSource = rewardSource;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDoubleTimes(int doubleTimes) {
        this.doubleTimes = doubleTimes;
    }
}
