/*
 * Declares the two task-wall POST calls: one fetches the task list as a DayTaskResponse, the other
 * saves a task-wall reward and answers with a plain BaseResponse.
 */
package com.lanvibex.zlcj.module.mine.api;

import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.mine.response.DayTaskResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MineApi {
    @POST("person/saveTaskwallReward3")
    Call<BaseResponse> taskWallReward(@Body BaseRequest request);

    @POST("person/queryTaskwallInfo3")
    Call<DayTaskResponse> userTask(@Body BaseRequest request);
}
