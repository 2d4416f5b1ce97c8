/*
 * Types the scratch list answer, whose data is one LuckListAllBean.
 */
package com.lanvibex.zlcj.module.scratch.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.scratch.bean.LuckListAllBean;

public class LuckListResponse extends BaseResponse<LuckListAllBean> {
}
