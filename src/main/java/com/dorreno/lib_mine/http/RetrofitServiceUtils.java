/*
 * Gets the mine module's HTTP API by asking the shared HttpManager singleton to create a
 * HttpMimeService implementation.
 */
package com.dorreno.lib_mine.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_mine.http.service.HttpMimeService;

public class RetrofitServiceUtils {

    public static HttpMimeService getHttpMimeService(){
        return HttpManager.getInstance().createService(HttpMimeService.class);
    }

}
