/*
 * Builds Retrofit service proxies over OkHttp clients that share one set of defaults: retry on
 * connection failure, connect, read and write timeouts in seconds from Const.GlobalData, an
 * RxJava2 call adapter and Gson conversion. A single instance holds one OkHttp builder and one
 * Retrofit builder. Each create method builds a fresh client from the OkHttp builder and a fresh
 * Retrofit with it, then returns the proxy. Progress interceptors are appended to the shared
 * OkHttp builder and stay there until a remove method takes them out, so clients built in between
 * include them. The Retrofit base URL is read from APIContext once, in the constructor.
 */
package com.dorreno.lib_base.http;

import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.http.intercepor.AutoRefreshTokenInterceptor;
import com.dorreno.lib_base.http.intercepor.HeaderInterceptor;
import com.dorreno.lib_base.http.intercepor.HttpRequestInterceptor;
import com.dorreno.lib_base.http.intercepor.HttpResponseInterceptor;
import com.dorreno.lib_base.http.intercepor.LoggingInterceptor;
import com.dorreno.lib_base.utils.BeanUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private OkHttpClient.Builder mClientBuilder;
    private Retrofit.Builder mRetrofitBuilder;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile HttpManager instance;

    protected static final boolean retryOnFailure = true; //是否自动重连

    private static final CallAdapter.Factory rxJava2CallAdapterFactory =
            RxJava2CallAdapterFactory.create();

    private HttpManager() {
        initOkHttp();
        initRetrofit();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private void initOkHttp() {
        mClientBuilder = new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure(retryOnFailure)
                .connectTimeout(Const.GlobalData.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Const.GlobalData.READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Const.GlobalData.WRITE_TIME_OUT, TimeUnit.SECONDS);
        // Application interceptors run in the order they were added, so each request passes
        // HeaderInterceptor, then AutoRefreshTokenInterceptor, then LoggingInterceptor before it
        // reaches the network.
        mClientBuilder.addInterceptor(new HeaderInterceptor());//头部信息拦截
        mClientBuilder.addInterceptor(new AutoRefreshTokenInterceptor()); //自动刷新Token
        mClientBuilder.addInterceptor(new LoggingInterceptor());//日志拦截
    }

    private void initRetrofit() {
        // validateEagerly(true) makes retrofit.create check every method of the service interface
        // at once, so a malformed declaration throws inside the create methods instead of on first
        // use.
        mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(APIContext.getInstance().getBaseUrl())
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true);//立即校验一遍
    }

    /**
     * 创建service方法
     *
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T createService(Class<T> cls) {
        // build() snapshots the current interceptor list, so the returned client is unaffected by
        // later add or remove calls on mClientBuilder; client() also replaces the client on the
        // shared Retrofit builder each time.
        Retrofit retrofit = mRetrofitBuilder.client(mClientBuilder.build()).build();
        return retrofit.create(cls);
    }

    /**
     * 带有请求Progress的Service
     *
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T createReqeustService(Class<T> cls, ReqProgressCallBack callBack) {
        // Added to the shared builder, not a copy: services created afterwards by any create
        // method in this class, except createService(cls, true), also report to this callback
        // until the interceptor is removed from mClientBuilder.
        mClientBuilder.addInterceptor(new HttpRequestInterceptor<>(callBack));
        Retrofit retrofit = mRetrofitBuilder.client(mClientBuilder.build()).build();
        return retrofit.create(cls);
    }

    /**
     * 带有响应的Progress的Service
     */
    public <T> T createResponseService(Class<T> cls, ReqProgressCallBack callBack) {
        // Same sharing as createReqeustService, but with a response-side HttpResponseInterceptor.
        mClientBuilder.addInterceptor(new HttpResponseInterceptor<>(callBack));
        Retrofit retrofit = mRetrofitBuilder.client(mClientBuilder.build()).build();
        return retrofit.create(cls);
    }

    /**
     * 按需使用新建的ClientBuilder创建service
     * 用于特殊请求定制该请求的特殊化
     * eq:请求拦截器定制化
     *
     * @param cls
     * @param isNewClient
     * @param <T>
     *
     * @return
     */
    public <T> T createService(Class<T> cls, boolean isNewClient) {
        OkHttpClient.Builder currentClientBuilder = mClientBuilder;
        if (isNewClient) {
            // A new builder has only header and logging interceptors, so it lacks
            // AutoRefreshTokenInterceptor and any progress interceptors on the shared builder;
            // HttpUtil.refreshToken uses this path.
            currentClientBuilder = getNewOkBuilder();
        }
        Retrofit retrofit = mRetrofitBuilder.client(currentClientBuilder.build()).build();
        return retrofit.create(cls);
    }

    /**
     * 创建一个最新的OkHttpClientBuilder
     *
     * @return
     */
    private OkHttpClient.Builder getNewOkBuilder() {
        OkHttpClient.Builder tempClientBuilder = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(retryOnFailure)
                .connectTimeout(Const.GlobalData.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Const.GlobalData.READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Const.GlobalData.WRITE_TIME_OUT, TimeUnit.SECONDS);

        tempClientBuilder.addInterceptor(new HeaderInterceptor());
        tempClientBuilder.addInterceptor(new LoggingInterceptor());
        return tempClientBuilder;
    }

    /**
     * 移除客户端缓存的请求进度条拦截器
     *
     * @param httpRequestInterceptor
     */
    public void removeHttpReqeustInterceptor(HttpRequestInterceptor httpRequestInterceptor) {
        // interceptors() is the builder's live list, so removal affects only clients built after
        // this call; matching uses equals.
        List<Interceptor> interceptorList = mClientBuilder.interceptors();
        if (BeanUtils.isNotEmpty(interceptorList) && interceptorList.contains(httpRequestInterceptor)) {
            mClientBuilder.interceptors().remove(httpRequestInterceptor);
        }
    }

    /**
     * 移除客户端缓存的响应进度条拦截器
     *
     * @param interceptor
     */
    public void removeHttpResponseInterceptor(HttpResponseInterceptor interceptor) {
        List<Interceptor> interceptorList = mClientBuilder.interceptors();
        if (BeanUtils.isNotEmpty(interceptorList) && interceptorList.contains(interceptor)) {
            mClientBuilder.interceptors().remove(interceptor);
        }
    }
}
