/*
 * Fills VideoCallActivity.id from the launching intent's "id" string extra when ARouter injection
 * runs on that activity; with no extras or no such key, the current id value is kept.
 */
package com.dorreno.lib_call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoCallActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VideoCallActivity substitute = (VideoCallActivity)target;
        substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
    }
}
