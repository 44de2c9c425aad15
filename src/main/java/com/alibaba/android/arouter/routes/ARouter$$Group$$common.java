/*
 * Fills the atlas with the five "common" group activity routes. Every path starts with /common/,
 * which matches the group string passed to RouteMeta.build. Map.put replaces any earlier entry
 * under the same path, so each path must stay unique within the shared atlas or one screen
 * silently shadows another.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_common.activity.login.CompleteSexActivity;
import com.dorreno.lib_common.activity.login.CompleteUserInfoActivity;
import com.dorreno.lib_common.activity.login.LoginActivity;
import com.dorreno.lib_common.activity.user.ProviderInfoActivity;
import com.dorreno.lib_common.activity.user.UserInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two profile-completion screens declare no parameters, hence null.
    atlas.put("/common/complete_sex_activity", RouteMeta.build(RouteType.ACTIVITY, CompleteSexActivity.class, "/common/complete_sex_activity", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/complete_user_info_activity", RouteMeta.build(RouteType.ACTIVITY, CompleteUserInfoActivity.class, "/common/complete_user_info_activity", "common", null, -1, Integer.MIN_VALUE));
    // "canBack" is the only parameter in this group with code 0. The two user-info routes that
    // follow both declare "toUserId" with code 8.
    atlas.put("/common/login_activity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/common/login_activity", "common", new HashMap<String, Integer>() {{put("canBack", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/common/provider_info_activity", RouteMeta.build(RouteType.ACTIVITY, ProviderInfoActivity.class, "/common/provider_info_activity", "common", new HashMap<String, Integer>() {{put("toUserId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/common/user_info_activity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/common/user_info_activity", "common", new HashMap<String, Integer>() {{put("toUserId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
