/*
 * Types a server answer whose data is one CoinsBean coin total.
 */
package com.lanvibex.zlcj.module.pub.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.pub.bean.CoinsBean;

public class CoinsResponse extends BaseResponse<CoinsBean> {
}
