/*
 * Gives callers an HttpAppService that the shared HttpManager instance creates on each call.
 */
package com.dorreno.talk.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.talk.http.service.HttpAppService;

/**
 * http service 管理类
 */
public class RetrofitServiceUtils {

    public static HttpAppService getHttpAppService() {
        return HttpManager.getInstance().createService(HttpAppService.class);
    }

}
