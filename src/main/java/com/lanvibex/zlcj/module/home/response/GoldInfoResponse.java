/*
 * Types a server answer whose data is one GoldChildBen.
 */
package com.lanvibex.zlcj.module.home.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.home.bean.GoldChildBen;

public class GoldInfoResponse extends BaseResponse<GoldChildBen> {
}
