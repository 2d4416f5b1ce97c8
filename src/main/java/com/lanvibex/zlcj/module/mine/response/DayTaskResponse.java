/*
 * Types the task-wall answer: its data is a WallBean whose wallList field holds the DayTaskBean
 * entries.
 */
package com.lanvibex.zlcj.module.mine.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.mine.bean.DayTaskBean;

import java.util.List;

public class DayTaskResponse extends BaseResponse<DayTaskResponse.WallBean> {
    public static class WallBean {
        private List<DayTaskBean> wallList;

        public List<DayTaskBean> getWallList() {
            return wallList;
        }
    }
}
