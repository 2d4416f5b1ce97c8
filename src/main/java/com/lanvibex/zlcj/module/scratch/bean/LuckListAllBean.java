/*
 * The scratch list answer's data: the card list together with the remaining scratch count, a next
 * time value, the cash amount and the coin total, all read-only.
 */
package com.lanvibex.zlcj.module.scratch.bean;

import java.util.List;

public class LuckListAllBean {
    private int nextGrepTime;
    private int remainDruckTimes;
    /**
     * A float, so the cash amount can carry fractions.
     */
    private float myCash;
    private int myTotalCoins;
    private List<LuckListBean> scratchList;

    public int getNextGrepTime() {
        return nextGrepTime;
    }

    public int getRemainDruckTimes() {
        return remainDruckTimes;
    }

    public float getMyCash() {
        return myCash;
    }

    public int getMyTotalCoins() {
        return myTotalCoins;
    }

    public List<LuckListBean> getScratchList() {
        return scratchList;
    }
}
