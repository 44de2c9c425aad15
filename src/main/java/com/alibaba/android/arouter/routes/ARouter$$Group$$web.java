/*
 * Registers the three web activity routes of the "web" group. All three declare the same two
 * parameters, "mUrl" and "title", both with code 8, so the three screens declare identical extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_web.activity.PlotWebActivity;
import com.dorreno.lib_web.activity.TransWebActivity;
import com.dorreno.lib_web.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each route builds its own HashMap instance, and no map is shared between routes. Changing
    // one route's parameters therefore leaves the other two unchanged.
    atlas.put("/web/plot_web_activity", RouteMeta.build(RouteType.ACTIVITY, PlotWebActivity.class, "/web/plot_web_activity", "web", new HashMap<String, Integer>() {{put("mUrl", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/web/trans_web_activity", RouteMeta.build(RouteType.ACTIVITY, TransWebActivity.class, "/web/trans_web_activity", "web", new HashMap<String, Integer>() {{put("mUrl", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/web/web_activity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/web/web_activity", "web", new HashMap<String, Integer>() {{put("mUrl", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
  }
}
