/*
 * Declares the Retrofit calls for the call module: IM menu config, starting a call, the follow
 * list, follow and unfollow. Each one posts its map as form-encoded fields to a full URL given
 * with each call. Each returns an RxJava Observable of the parsed response.
 */
package com.dorreno.lib_call.http.service;

import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_call.model.FollowInfo;
import com.dorreno.lib_call.model.IMInfo;
import com.dorreno.lib_call.model.TalkChannelInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls that return a payload wrap it in DataResp; follow and unfollow return only the base
 * response.
 */
public interface HttpCallService {

    //Im菜单配置
    @FormUrlEncoded
    @POST
    Observable<DataResp<IMInfo>> getIMMenuInfo(@Url String url, @FieldMap Map<String,String> params);

    //发起呼叫请求
    @FormUrlEncoded
    @POST
    Observable<DataResp<TalkChannelInfo>> callRequest(@Url String url, @FieldMap Map<String,String> params);

    //关注列表
    @FormUrlEncoded
    @POST
    Observable<DataResp<BaseListInfo<FollowInfo>>> getFollowList(@Url String url, @FieldMap Map<String,String> params);

    //关注
    @FormUrlEncoded
    @POST
    Observable<BaseResp> followUser(@Url String url, @FieldMap Map<String,String> params);

    //取消关注
    @FormUrlEncoded
    @POST
    Observable<BaseResp> unFollowUser(@Url String url, @FieldMap Map<String,String> params);



}
