/*
 * Application entry point that gives the base app the AppPage values as its page list. After the
 * base setup in onCreate, it initialises the call, common and face-verification libraries in that
 * order.
 */
package com.dorreno.talk.core;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_call.manager.NIMManager;
import com.dorreno.lib_common.manager.CommonInitManager;

/**
 * 程序入口类
 */
public class TalkApplication extends BaseApp {
    @Override
    protected IPage[] getPages() {
        return AppPage.values();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NIMManager.init(this);
        CommonInitManager.init(this);
        ZIMFacade.install(this);
    }
}
