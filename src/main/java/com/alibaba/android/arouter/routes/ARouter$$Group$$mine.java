/*
 * Registers the two "mine" group activity routes into the atlas, each keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_mine.activity.HeadFunctionActivity;
import com.dorreno.lib_mine.activity.MyDynamicActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The head function screen declares "type" with code 3, unlike the code 8 that most other
    // routes here use. The dynamic list route below declares nothing.
    atlas.put("/mine/head_function_activity", RouteMeta.build(RouteType.ACTIVITY, HeadFunctionActivity.class, "/mine/head_function_activity", "mine", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/my_dynamic_activity", RouteMeta.build(RouteType.ACTIVITY, MyDynamicActivity.class, "/mine/my_dynamic_activity", "mine", null, -1, Integer.MIN_VALUE));
  }
}
