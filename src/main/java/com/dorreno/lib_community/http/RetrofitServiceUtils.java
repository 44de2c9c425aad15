/*
 * Hands out the community request interface, built by the shared HttpManager instance from
 * HttpCommunityService's Retrofit annotations.
 */
package com.dorreno.lib_community.http;

import com.dorreno.lib_base.http.HttpManager;
import com.dorreno.lib_community.http.service.HttpCommunityService;

public class RetrofitServiceUtils {
    /**
     * 社区服务
     */
    public static HttpCommunityService getCommunityService() {
        return HttpManager.getInstance().createService(HttpCommunityService.class);
    }
}
