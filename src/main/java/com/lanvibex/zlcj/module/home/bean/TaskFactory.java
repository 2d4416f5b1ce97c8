/*
 * A section as Gson reads it: its title, an image address and the TaskBean entries listed under
 * it.
 */
package com.lanvibex.zlcj.module.home.bean;

import java.util.List;

public class TaskFactory {
    private String keyName;
    private String imgurl;
    private List<TaskBean> dataList;

    public String getKeyName() {
        return keyName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<TaskBean> getDataList() {
        return dataList;
    }
}
