/*
 * Declares the Retrofit endpoints for the mine screens. Each endpoint takes its full URL at call
 * time and returns an RxJava Observable of a DataResp that wraps the screen's model.
 */
package com.dorreno.lib_mine.http.service;

import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_mine.model.MineInfo;
import com.dorreno.lib_mine.model.ProviderCenterInfo;
import com.dorreno.lib_mine.model.UserCenterInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpMimeService {


    /**
     * Sends each map entry as a form-encoded field; Retrofit rejects a null map here.
     */
    @FormUrlEncoded
    @POST
    Observable<DataResp<MineInfo>> getMenuInfo(@Url String url, @FieldMap() Map<String, String> map);

    /**
     * Has no body parameter, so Retrofit sends this POST with an empty body.
     */
    @POST
    Observable<DataResp<UserCenterInfo>> getUserCenterInfo(@Url String url);

    @POST
    Observable<DataResp<ProviderCenterInfo>> getProviderCenterInfo(@Url String url);



}
