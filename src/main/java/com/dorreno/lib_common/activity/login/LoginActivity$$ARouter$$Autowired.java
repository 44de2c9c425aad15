/*
 * Copies the "canBack" intent extra into a LoginActivity when ARouter injection runs.
 */
package com.dorreno.lib_common.activity.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes every target passed in is a LoginActivity; any other type throws
    // ClassCastException here.
    LoginActivity substitute = (LoginActivity)target;
    // Passing the field itself as the default means a missing extra leaves canBack at its current
    // value, false unless set earlier.
    substitute.canBack = substitute.getIntent().getBooleanExtra("canBack", substitute.canBack);
  }
}
