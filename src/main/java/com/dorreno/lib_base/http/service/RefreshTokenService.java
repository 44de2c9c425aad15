/*
 * Retrofit interface that POSTs to a caller-supplied full URL and emits the token-refresh reply
 * wrapped in DataResp.
 */
package com.dorreno.lib_base.http.service;

import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.http.entity.RefreshTokenInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RefreshTokenService {

     @POST
    Observable<DataResp<RefreshTokenInfo>> refreshToken(@Url String url);

}
