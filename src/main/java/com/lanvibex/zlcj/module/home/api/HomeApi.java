/*
 * Declares the home screen's Retrofit endpoints. Each POSTs a BaseRequest as a JSON body to a path
 * relative to the base URL and returns a Call to enqueue, typed with the response class Gson
 * should read.
 */
package com.lanvibex.zlcj.module.home.api;

import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.module.home.response.ArtResponse;
import com.lanvibex.zlcj.module.home.response.CenterInfoResponse;
import com.lanvibex.zlcj.module.home.response.GoldInfoResponse;
import com.lanvibex.zlcj.module.mine.response.SignNewListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {
    @POST("welfarectenter/queryAllCategoryInfoList1")
    Call<CenterInfoResponse> welfareCenterRequest1(@Body BaseRequest request);

    @POST("welfarectenter/queryRewardInfoList3")
    Call<GoldInfoResponse> welfareRewardRequest3(@Body BaseRequest request);

    @POST("register/queryUserCheckedInfo2")
    Call<SignNewListResponse> userCheckListNewRequest(@Body BaseRequest request);

    /**
     * These two return a raw BaseResponse, so their data is read as plain maps, lists and numbers.
     */
    @POST("welfarectenter/saveMyRewardCoin1")
    Call<BaseResponse> saveCoinRequest1(@Body BaseRequest request);

    @POST("person/newUserAddCoin")
    Call<BaseResponse> newUserRequest(@Body BaseRequest request);

    @POST("person/queryUserAct")
    Call<ArtResponse> userAct(@Body BaseRequest request);
}
