/*
 * Stores user state as key-value pairs in the PREFS file through one shared instance. Every getter
 * reads with a default of 0, so a key never written reads as 0. Every setter writes with apply,
 * which updates memory at once and the disk in the background.
 */
package com.lanvibex.zlcj.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.base.MyApplication;

/** What the app keeps about its user, in SharedPreferences. */
public class DataModule {
    /**
     * ADCommon reads and writes the uuid in this same file.
     */
    public static final String PREFS = "data";
    private static final DataModule instance = new DataModule();

    public static DataModule getInstance() {
        return instance;
    }

    /** Null mode (the welfare centre) while the server's user type is 0, the default. */
    public static boolean isNullMode() {
        return instance.getInt("userType") == 0;
    }

    public void saveUserType(int userType) {
        putInt("userType", userType);
    }

    public int getMoney() {
        return getInt("money");
    }

    public void saveMoney(int money) {
        putInt("money", money);
    }

    /** 1 once the new-user gift is taken. */
    public int getUserFlag() {
        return getInt("userFlag");
    }

    public void saveUserFlag(int userFlag) {
        putInt("userFlag", userFlag);
    }

    /** The new-user gift in coins. */
    public int getUserFlagCoin() {
        // Comes from an integer resource, not from preferences, so no save method changes it.
        return MyApplication.getInstance().getResources().getInteger(R.integer.new_user_coin);
    }

    /** 1 once the agreement is accepted. */
    public int getFirst() {
        return getInt("first");
    }

    public void saveFirst(int first) {
        putInt("first", first);
    }

    public void saveWallTime() {
        // Stores the current time in epoch milliseconds as a long, not through putInt.
        sp().edit().putLong("wallTime", System.currentTimeMillis()).apply();
    }

    public void savePhont(int phont) {
        putInt("phont", phont);
    }

    public void savePhontkind(int phontkind) {
        putInt("phontkind", phontkind);
    }

    /**
     * Android caches preferences per name, so this repeated lookup returns the same object. It
     * needs MyApplication.onCreate to have run.
     */
    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private int getInt(String key) {
        return sp().getInt(key, 0);
    }

    private void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
