/*
 * Types a server answer whose data is a list of UserArtBean entries.
 */
package com.lanvibex.zlcj.module.home.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.home.bean.UserArtBean;

import java.util.List;

public class ArtResponse extends BaseResponse<List<UserArtBean>> {
}
