/*
 * Declares the app's common backend calls as a Retrofit interface, whose implementation comes from
 * RetrofitServiceUtils.getCommonService. Each method takes its endpoint through @Url, so callers
 * pass the path or full address per call rather than fixing it in an annotation. Most calls are
 * form-encoded POSTs whose map entries become form fields, and Object values are turned into text
 * by Retrofit's string conversion. Results arrive as RxJava Observables typed by the response
 * wrapper: BaseResp for a plain acknowledgement, DataResp carrying one model, ListResp for a list.
 * The request is made when the Observable is subscribed.
 */
package com.dorreno.lib_common.http.service;

import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.base.resp.ListResp;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_common.model.dictionary.DictionaryInfo;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.upload.UploadResultInfo;
import com.dorreno.lib_common.model.userInfo.CompleteInfo;
import com.dorreno.lib_common.model.userInfo.LoginInfo;
import com.dorreno.lib_common.model.userInfo.OtherProviderInfo;
import com.dorreno.lib_common.model.userInfo.OtherUserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用服务
 */
public interface HttpCommonService {

    @Multipart
    @POST
    @Streaming
    Observable<DataResp<UploadResultInfo>> upload(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

    /**
     * Overload without extra text parts: only the file parts are sent, and the reply is a list of
     * strings.
     */
    @Multipart
    @POST
    @Streaming
    Observable<ListResp<String>> upload(@Url String url, @Part List<MultipartBody.Part> files);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> sendSmsCode(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<LoginInfo>> loginByPhone(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 性别选择
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<CompleteInfo>> completeSex(@Url String url, @FieldMap Map<String, Object> request);

    /**
     * 完善信息
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<CompleteInfo>> completeInfo(@Url String url, @FieldMap Map<String, Object> request);


    /**
     * 查询字典
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<DictionaryInfo>> queryDictionary(@Url String url, @FieldMap Map<String, String> request);


    /**
     * 查询服务者信息
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<OtherProviderInfo>> queryProviderInfo(@Url String url, @FieldMap Map<String, String> request);


    /**
     * 查询用户信息
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<OtherUserInfo>> queryUserInfo(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 查询用户动态
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<BaseListInfo<DynamicInfo>>> queryUserDynamic(@Url String url, @FieldMap Map<String, Object> request);

    /**
     * 查询我的动态
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<BaseListInfo<DynamicInfo>>> queryMyDynamic(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 用户关注
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> followUser(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 用户取消关注
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> cancelFollowUser(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 用户拉黑
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> blackUser(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 用户取消拉黑
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> cancelBlackUser(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 点赞动态
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> likeDynamic(@Url String url, @FieldMap Map<String, String> request);


    /**
     * 服务者打招呼
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> providerSayHello(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 心跳
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResp> userHeartBeat(@Url String url, @FieldMap Map<String, String> request);

}
