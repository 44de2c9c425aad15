/*
 * Gets the home module's HTTP service interface from the shared HttpManager, so callers never
 * build the Retrofit service themselves.
 */
package com.dorreno.lib_home.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_home.http.service.HttpHomeService;

public class RetrofitServiceUtils {

    public static HttpHomeService getHttpHomeService() {
        return HttpManager.getInstance().createService(HttpHomeService.class);
    }
}
