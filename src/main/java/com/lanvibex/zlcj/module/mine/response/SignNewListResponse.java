/*
 * Types a server answer whose data is one SignNewBean.
 */
package com.lanvibex.zlcj.module.mine.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.bean.SignNewBean;

public class SignNewListResponse extends BaseResponse<SignNewBean> {
}
