/*
 * Maps the group names "call" and "im" to their group classes. ARouter can then load each group's
 * routes on first use; the map stores the class, not an instance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$lib_call implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("call", ARouter$$Group$$call.class);
    routes.put("im", ARouter$$Group$$im.class);
  }
}
