/*
 * Injects VideoChatActivity's fields through ARouter: inject casts the target to the activity and
 * copies the intent's Serializable extra "talkChannelInfo" into its talkChannelInfo field, which
 * is left null when the extra is absent.
 */
package com.dorreno.lib_call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_call.model.TalkChannelInfo;

public class VideoChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoChatActivity substitute = (VideoChatActivity)target;
    substitute.talkChannelInfo = (com.dorreno.lib_call.model.TalkChannelInfo)substitute.getIntent().getSerializableExtra("talkChannelInfo");
  }
}
