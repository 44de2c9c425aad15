/*
 * Adds common headers to every request and turns non-empty form POST bodies into JSON. The token
 * header is set from SystemConfig when non-empty, then each entry of HttpUtil.getBaseRequestMap is
 * added as a header. For a POST whose body is a FormBody with at least one field, each field
 * becomes a key in a JSONObject. Values that ValidateUtil.isJson accepts are parsed as an object,
 * or as an array if object parsing fails; all others are stored as strings. The JSON then replaces
 * the body with an application/json type.
 */
package com.dorreno.lib_base.http.intercepor;

import android.text.TextUtils;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ValidateUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入公共请求参数以及头信息
 */
public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException { 
        Request original = chain.request();
        //请求定制：添加请求头
        Request.Builder requestBuilder = original.newBuilder();
        if (!TextUtils.isEmpty(SystemConfig.token)) {
            // header() replaces any token header already on the request.
            requestBuilder.header("token", SystemConfig.token);
        }

        //header统一使用原先的附带参数方式
        Map<String, String> baseRequestMap = HttpUtil.getBaseRequestMap();
        for (Map.Entry<String, String> entry : baseRequestMap.entrySet()) {
            // addHeader keeps existing values of the same name, so a name already present ends up
            // with two values.
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        //请求方法：POST or GET
        String method = original.method();
        // The method is compared without case; other methods, and POST bodies that are not
        // FormBody, pass through with only the headers changed.
        if (method.equalsIgnoreCase("post")) {
            // 请求方式：application/x-www-form-urlencoded
            RequestBody body = original.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                //判断formBody内容如果大于0才进行封装转换成json格式的请求参数
                if (formBody.size() > 0) {
                    JSONObject jsonObject = new JSONObject();

                    // 封装请求参数
                    for (int i = 0; i < formBody.size(); i++) {
                        String value = formBody.value(i);
                        //判断是否是json对象
                        if (ValidateUtil.isJson(value)) {
                            try {
                                // Object parsing is tried first; e.g. "[1,2]" fails here and is
                                // stored as a JSONArray, and a value that fails both is left out
                                // of the JSON.
                                jsonObject.put(formBody.name(i), new JSONObject(formBody.value(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.e("log", "不是JSONObject是jsonarray");
                                try {
                                    jsonObject.put(formBody.name(i), new JSONArray(formBody.value(i)));
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    Logger.e("log", "转换出错");
                                }
                            }
                        } else {
                            //不是json对象则进行直接装配
                            try {
                                // JSONObject.put overwrites, so when a form repeats a field name
                                // only its last value remains.
                                jsonObject.put(formBody.name(i), formBody.value(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // 正文
                    RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    // The original method is kept and only the body is replaced.
                    requestBuilder.method(original.method(), jsonBody);
                }
            }
        }

        return chain.proceed(requestBuilder.build());
    }
}
