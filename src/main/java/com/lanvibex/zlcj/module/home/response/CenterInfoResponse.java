/*
 * Types a server answer whose data is a list of TaskFactory entries; it adds no members.
 */
package com.lanvibex.zlcj.module.home.response;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.home.bean.TaskFactory;

import java.util.List;

public class CenterInfoResponse extends BaseResponse<List<TaskFactory>> {
}
