/*
 * Copies the mUrl and title string extras from the launching Intent into a WebActivity; a missing
 * extras bundle or an absent key leaves each field at its current value.
 */
package com.dorreno.lib_web.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WebActivity; any other object fails this cast with a
    // ClassCastException.
    WebActivity substitute = (WebActivity)target;
    substitute.mUrl = substitute.getIntent().getExtras() == null ? substitute.mUrl : substitute.getIntent().getExtras().getString("mUrl", substitute.mUrl);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
