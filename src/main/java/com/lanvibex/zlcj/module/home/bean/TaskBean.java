/*
 * Gson fills entries from JSON. The setters let code turn an instance into a title row by setting
 * isKey to 1 and giving it a keyName.
 */
package com.lanvibex.zlcj.module.home.bean;

/** A welfare-centre entry, or (isKey 1) the title of its section. */
public class TaskBean {
    private int activityid;
    private String name;
    /**
     * HomeSectionedGridAdapter treats 1 as a title and every other value as an entry.
     */
    private int isKey;
    private String keyName;
    private String keyUrl;

    public int getActivityid() {
        return activityid;
    }

    public String getName() {
        return name;
    }

    public int getIsKey() {
        return isKey;
    }

    public void setIsKey(int isKey) {
        this.isKey = isKey;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyUrl(String keyUrl) {
        this.keyUrl = keyUrl;
    }
}
