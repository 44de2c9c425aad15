/*
 * Retrofit interface with two calls whose full URL is given per call, each returning the raw
 * response body as an RxJava Observable.
 */
package com.dorreno.lib_web.http.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WebService {
    /**
     * Each entry of options becomes one query parameter on the given URL.
     */
    @GET
    Observable<ResponseBody> h5Get(@Url String url, @QueryMap Map<String, String> options);


    @POST
    Observable<ResponseBody> h5Post(@Url String url, @Body JsonObject body);
}
