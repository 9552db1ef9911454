package com.mb.adsdk;

import com.mb.adsdk.networks.request.AdDunRequest;
import com.mb.adsdk.networks.request.AdInitRequest;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdDunResponse;
import com.mb.adsdk.networks.response.AdResponse;
import com.mb.adsdk.networks.response.AdRewardResponse;
import com.mb.adsdk.networks.response.ParentResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/*****
 *  AdSdk Api
 * *****/
public interface AdApi {
    //初始化
    @POST("api/ad/init")
    Single<ParentResponse<AdResponse>> initAd(@Body AdInitRequest request);

    //聚合广位
    @GET("api/ad/placement")
    Single<ParentResponse<AdResponse>> getPlacement(@QueryMap Map<String, String> params);

    //上报创建
    @POST("api/ad/create")
    Single<ParentResponse<Object>> reportCreate(@Body AdRequest request);

    //上报展示
    @POST("api/ad/show")
    Single<ParentResponse<Object>> reportShow(@Body AdRequest request);

    //上报点击
    @POST("api/ad/click")
    Single<ParentResponse<Object>> reportClick(@Body AdRequest request);

    //上报失败
    @POST("api/ad/error")
    Single<ParentResponse<Object>> reportError(@Body AdRequest request);

    //是否有广位
    @GET("api/ad/hasPlacement")
    Single<ParentResponse<AdResponse>> hasPlacement(@QueryMap Map<String, String> params);

    //激励上报
    @POST("api/ad/reward")
    Single<ParentResponse<AdRewardResponse>> reportReward(@Body AdRequest request);

    //获取激励数量
    @POST("api/ad/rewardNumber")
    Single<ParentResponse<AdRewardResponse>> getRewardNumber(@Body AdRequest request);

    //获取 dun 数据
    @POST("api/dun")
    Single<ParentResponse<AdDunResponse>> fetchDun(@Body AdDunRequest request);
}
