/*
 * Registers the five ACTIVITY routes of the "call" group into the atlas, each keyed by its full
 * path. Four of them declare one typed parameter. Each path string appears twice, once as the map
 * key and once inside the RouteMeta, so any change must update both copies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorreno.lib_call.activity.VideoCallActivity;
import com.dorreno.lib_call.activity.VideoChatActivity;
import com.dorreno.lib_call.activity.VideoFastMatingActivity;
import com.dorreno.lib_call.activity.VoiceCallActivity;
import com.dorreno.lib_call.activity.VoiceChatActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$call implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each parameter map is an anonymous HashMap subclass filled in its initializer block. Here
    // the key is "id" with type code 8; the voice call route declares the same pair, while the two
    // chat routes declare "talkChannelInfo" with code 9.
    atlas.put("/call/video_call_activity", RouteMeta.build(RouteType.ACTIVITY, VideoCallActivity.class, "/call/video_call_activity", "call", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/call/video_chat_activity", RouteMeta.build(RouteType.ACTIVITY, VideoChatActivity.class, "/call/video_chat_activity", "call", new HashMap<String, Integer>() {{put("talkChannelInfo", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/call/voice_call_activity", RouteMeta.build(RouteType.ACTIVITY, VoiceCallActivity.class, "/call/voice_call_activity", "call", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/call/voice_chat_activity", RouteMeta.build(RouteType.ACTIVITY, VoiceChatActivity.class, "/call/voice_chat_activity", "call", new HashMap<String, Integer>() {{put("talkChannelInfo", 9); }}, -1, Integer.MIN_VALUE));
    // This route declares no parameters, so it is built with null in place of a map.
    atlas.put("/call/voice_fast_mating_activity", RouteMeta.build(RouteType.ACTIVITY, VideoFastMatingActivity.class, "/call/voice_fast_mating_activity", "call", null, -1, Integer.MIN_VALUE));
  }
}
