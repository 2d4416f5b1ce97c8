/*
 * Declares two Retrofit POST endpoints, resolved against the base URL. The raw types leave data
 * untyped, so Gson reads it as maps, lists and numbers.
 */
package com.lanvibex.zlcj.module.guess.api;

import com.lanvibex.library_base.http.BaseRequest2;
import com.lanvibex.library_base.http.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GuessApi {
    @POST("person/saveMyReward")
    Call<BaseResponse> saveRewardRequest(@Body BaseRequest2 request);

    @POST("carduser/v1/saveUserAdvinfo")
    Call<BaseResponse> lookvideo(@Body BaseRequest2 request);
}
