/*
 * Generated ARouter injector that copies the "toUserId" string extra from the activity's launch
 * Intent into ProviderInfoActivity's public field when the activity's inject call runs.
 */
package com.dorreno.lib_common.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProviderInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProviderInfoActivity substitute = (ProviderInfoActivity)target;
        // With no extras, or no "toUserId" key, the field keeps its current value instead of
        // becoming null.
        substitute.toUserId = substitute.getIntent().getExtras() == null ? substitute.toUserId : substitute.getIntent().getExtras().getString("toUserId", substitute.toUserId);
    }
}
