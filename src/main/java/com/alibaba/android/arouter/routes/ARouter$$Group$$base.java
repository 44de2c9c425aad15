/*
 * Adds the single "base" group route, /base/base_dialog_activity, to the atlas map that the router
 * passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_base.widget.dialog.BaseDialogActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means this route declares no typed parameters. The values -1 and
    // Integer.MIN_VALUE are the same on every route in these files.
    atlas.put("/base/base_dialog_activity", RouteMeta.build(RouteType.ACTIVITY, BaseDialogActivity.class, "/base/base_dialog_activity", "base", null, -1, Integer.MIN_VALUE));
  }
}
