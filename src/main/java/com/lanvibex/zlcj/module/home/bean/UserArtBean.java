/*
 * Holds one activity's id and its canAttend string, as a server answer carries it.
 */
package com.lanvibex.zlcj.module.home.bean;

public class UserArtBean {
    private int activityid;
    private String canAttend;

    public int getActivityid() {
        return activityid;
    }

    public String getCanAttend() {
        return canAttend;
    }
}
