/*
 * Maps three /im/ paths to chat-related activity classes and stores them in the atlas under the
 * "im" group. The lib_call root registers this group next to "call".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_call.activity.ChatActivity;
import com.dorreno.lib_call.activity.FollowActivity;
import com.dorreno.lib_call.activity.SystemChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "im" holds classes from com.dorreno.lib_call, so a group name need not match the package its
 * targets live in.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the chat screen declares a parameter, "contactId" with code 8. The follow and system
    // chat routes pass null.
    atlas.put("/im/chat_activity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/im/chat_activity", "im", new HashMap<String, Integer>() {{put("contactId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/im/follow_activity", RouteMeta.build(RouteType.ACTIVITY, FollowActivity.class, "/im/follow_activity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/system_chat_activity", RouteMeta.build(RouteType.ACTIVITY, SystemChatActivity.class, "/im/system_chat_activity", "im", null, -1, Integer.MIN_VALUE));
  }
}
