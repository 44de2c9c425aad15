/*
 * Gets the HttpCallService implementation from the shared HttpManager singleton whenever it is
 * called.
 */
package com.dorreno.lib_call.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_call.http.service.HttpCallService;

public class RetrofitServiceUtils {

    public static HttpCallService getHttpCallService(){
        return HttpManager.getInstance().createService(HttpCallService.class);
    }
}
