/*
 * Declares the home module's HTTP calls as form-encoded POSTs. Each call passes its full address
 * through @Url and its body fields through the map. Each call returns an RxJava Observable that
 * emits the parsed response. Three of the calls wrap their payload in DataResp, while
 * uploadLocation returns only the base status response.
 */
package com.dorreno.lib_home.http.service;

import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.model.BaseListInfo;
import com.dorreno.lib_home.model.HomeInfo;
import com.dorreno.lib_home.model.vo.ProviderVo;
import com.dorreno.lib_home.model.vo.UserVo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpHomeService {
    @POST
    @FormUrlEncoded
    Observable<DataResp<HomeInfo>> getMenuInfo(@Url String api, @FieldMap Map<String, String> params);

    /**
     * The provider and user queries take maps with Object values, and Retrofit turns each value
     * into a string before it encodes the form.
     */
    @POST
    @FormUrlEncoded
    Observable<DataResp<BaseListInfo<ProviderVo>>> getProviderInfo(@Url String api, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<DataResp<BaseListInfo<UserVo>>> getUserInfo(@Url String api, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<BaseResp> uploadLocation(@Url String api, @FieldMap Map<String, String> params);
}
