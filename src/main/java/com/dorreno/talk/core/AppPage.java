/*
 * Maps each page tag from Const.PageTagValue to a display title and the activity class that shows
 * it, and exposes them through IPage's three getters. The values are set once, when the constants
 * are built, and never change. MAIN and SPLASH carry an empty title.
 */
package com.dorreno.talk.core;

import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_common.activity.login.CompleteSexActivity;
import com.dorreno.lib_common.activity.login.LoginActivity;
import com.dorreno.talk.activity.launch.LaunchActivity;
import com.dorreno.talk.activity.main.MainActivity;

/**
 * 应用的页面表（Const.PageTagValue）
 */
public enum AppPage implements IPage {
    MAIN(Const.PageTagValue.MAIN_ACTIVITY, "", MainActivity.class),
    LOGIN(Const.PageTagValue.LOGIN_ACTIVITY, "登录", LoginActivity.class),
    USER_INFO_EDIT(Const.PageTagValue.USER_INFO_EDIT_ACTIVITY, "选择性别", CompleteSexActivity.class),
    SPLASH(Const.PageTagValue.SPLASH_ACTIVITY, "", LaunchActivity.class);

    private final int value;
    private final String title;
    /**
     * Typed as Class<?> rather than bounded to an activity type, so the table itself does not
     * check that each entry is an activity.
     */
    private final Class<?> clz;

    AppPage(int value, String title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Class<?> getClz() {
        return clz;
    }
}
