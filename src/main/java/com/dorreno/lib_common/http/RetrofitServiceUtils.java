/*
 * Gets the Retrofit implementation of HttpCommonService from the shared HttpManager instance on
 * each call.
 */
package com.dorreno.lib_common.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_common.http.service.HttpCommonService;

public class RetrofitServiceUtils {

    /**
     * 通用服务
     */
    public static HttpCommonService getCommonService() {
        return HttpManager.getInstance().createService(HttpCommonService.class);
    }

}
