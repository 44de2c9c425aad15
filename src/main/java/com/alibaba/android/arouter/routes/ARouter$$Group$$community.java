/*
 * Adds the three activity routes of the "community" group to the path-keyed atlas. This class is
 * reached through the "community" entry in the lib_community root, which names it. Only the detail
 * route declares a parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_community.activity.AMapLocationActivity;
import com.dorreno.lib_community.activity.DynamicDetailActivity;
import com.dorreno.lib_community.activity.ReleaseCommunityActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/community/amap_location_activity", RouteMeta.build(RouteType.ACTIVITY, AMapLocationActivity.class, "/community/amap_location_activity", "community", null, -1, Integer.MIN_VALUE));
    // The detail screen declares "id" with type code 8, the same key and code the call routes use.
    atlas.put("/community/dynamic_detail_activity", RouteMeta.build(RouteType.ACTIVITY, DynamicDetailActivity.class, "/community/dynamic_detail_activity", "community", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/community/release_community_activity", RouteMeta.build(RouteType.ACTIVITY, ReleaseCommunityActivity.class, "/community/release_community_activity", "community", null, -1, Integer.MIN_VALUE));
  }
}
