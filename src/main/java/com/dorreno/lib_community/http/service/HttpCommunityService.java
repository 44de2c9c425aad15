/*
 * Declares the community endpoints as Retrofit calls. Each is a form-encoded POST whose full
 * address comes from the caller through @Url and whose body fields come from the map. Results
 * arrive as RxJava Observables: single objects are wrapped in DataResp, paged lists in DataResp of
 * BaseListInfo, and actions with no payload in BaseResp.
 */
package com.dorreno.lib_community.http.service;

import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_community.model.CommonInfo;
import com.dorreno.lib_community.model.CommunityInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpCommunityService {
    /**
     * 获取社区页面信息
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<CommunityInfo>> getCommunityMenuInfo(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 获取关注_推荐动态列表
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<BaseListInfo<DynamicInfo>>> getDynamicListInfo(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 获取动态详情
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<DynamicInfo>> getDynamicInfo(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 动态点赞/取消点赞
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> likeDynamic(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> releaseDynamic(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 获取动态评论列表
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<BaseListInfo<CommonInfo>>> getDynamicInfoListCommon(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 发布动态评论
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> getDynamicCommon(@Url String url, @FieldMap Map<String, String> params);

}
