/*
 * Injects VoiceCallActivity's fields through ARouter: inject copies the intent's "id" string extra
 * into the id field. It keeps the field's current value when the intent has no extras or the key
 * is missing.
 */
package com.dorreno.lib_call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VoiceCallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VoiceCallActivity substitute = (VoiceCallActivity)target;
    substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
  }
}
