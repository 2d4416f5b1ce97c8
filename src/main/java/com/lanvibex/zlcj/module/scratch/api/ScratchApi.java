/*
 * Declares the two scratch POST calls: one lists the cards with their counters and coin total, the
 * other saves one card's scratch and answers with the new coin total.
 */
package com.lanvibex.zlcj.module.scratch.api;

import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.zlcj.module.pub.response.CoinsResponse;
import com.lanvibex.zlcj.module.scratch.response.LuckListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScratchApi {
    @POST("scratch/queryScratchList")
    Call<LuckListResponse> druckListRequest(@Body BaseRequest request);

    @POST("scratch/saveDruckLuck")
    Call<CoinsResponse> saveDruckLuck(@Body BaseRequest request);
}
