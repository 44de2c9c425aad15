/*
 * Injects intent extras into HeadFunctionActivity for ARouter. inject reads the int extra "type"
 * and keeps the field's current value when the extra is absent.
 */
package com.dorreno.lib_mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HeadFunctionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target has to be a HeadFunctionActivity, or this cast throws a ClassCastException.
    HeadFunctionActivity substitute = (HeadFunctionActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
