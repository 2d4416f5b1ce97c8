/*
 * Gson fills it from JSON. Only the amount has a setter, so it is the one value code here can
 * change after parsing.
 */
package com.lanvibex.zlcj.module.home.bean;

/** A coin bubble: its amount, where the reward comes from (rewardSource and its text) and its kind. */
public class GoldenBean {
    private int id;
    private int type;
    /**
     * The source and the amount arrive as text. StringUtils.StrTrimInt turns such text into an
     * int, giving 0 when it does not parse.
     */
    private String rewardSource;
    private String rewardSourceText;
    private String rewardAmount;
    private int advShowLimit;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getRewardSource() {
        return rewardSource;
    }

    public String getRewardSourceText() {
        return rewardSourceText;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getAdvShowLimit() {
        return advShowLimit;
    }
}
