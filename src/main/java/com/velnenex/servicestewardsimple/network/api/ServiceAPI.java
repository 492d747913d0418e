/*
 * Retrofit interface for the one service endpoint, which takes a CallService as the POST body and
 * emits the server's ReturnResult.
 */
package com.velnenex.servicestewardsimple.network.api;

import com.velnenex.servicestewardsimple.entity.http.CallService;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 网络请求接口
 */

public interface ServiceAPI {
    @POST("ServiceCenterJson/CallService.do")
    Observable<ReturnResult> createCallSerivce(@Body CallService callService);
}
