/*
 * Retrofit interface for the app's main HTTP calls. Each call is a POST to an address the caller
 * supplies through @Url and returns an RxJava Observable of DataResp. initAppData and shanyanLogin
 * send their map as form-encoded fields, while initMainInfo and getMyUserInfo send no body.
 */
package com.dorreno.talk.http.service;

import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_common.model.initInfo.InitInfo;
import com.dorreno.lib_common.model.mian.MainInfo;
import com.dorreno.lib_common.model.userInfo.LoginInfo;
import com.dorreno.talk.model.MyUserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpAppService {

    //主数据接口
    @FormUrlEncoded
    @POST
    Observable<DataResp<InitInfo>> initAppData(@Url String url, @FieldMap Map<String, String> map);
    //闪验一键登录
    @FormUrlEncoded
    @POST
    Observable<DataResp<LoginInfo>> shanyanLogin(@Url String url, @FieldMap Map<String, String> map);

    //用户首页数据
    @POST
    Observable<DataResp<MainInfo>> initMainInfo(@Url String url);

    //获取用户信息
    @POST
    Observable<DataResp<MyUserInfo>> getMyUserInfo(@Url String url);

}
