/*
 * Holds the user's coin total as a server answer reports it.
 */
package com.lanvibex.zlcj.module.pub.bean;

public class CoinsBean {
    private int myTotalCoins;

    public int getMyTotalCoins() {
        return myTotalCoins;
    }
}
