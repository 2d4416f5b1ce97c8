/*
 * One scratch card: the id the save call sends and the name a row shows.
 */
package com.lanvibex.zlcj.module.scratch.bean;

public class LuckListBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
