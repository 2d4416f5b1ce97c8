/*
 * A read-only holder that Gson fills from JSON keys of the same names: the user type, the coin
 * total, the current steps and the list of coin bubbles.
 */
package com.lanvibex.zlcj.module.home.bean;

import java.util.List;

public class GoldChildBen {
    private int userType;
    private int totalCoins;
    private int currentSteps;
    private List<GoldenBean> coinslist;

    public int getUserType() {
        return userType;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public List<GoldenBean> getCoinslist() {
        return coinslist;
    }
}
