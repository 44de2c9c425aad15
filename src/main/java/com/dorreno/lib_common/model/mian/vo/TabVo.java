/*
 * Read-only data holder for a navigation or menu item.
 */
package com.dorreno.lib_common.model.mian.vo;

/**
 * 导航、菜单项；hideStatus 0 为显示
 */
public class TabVo {
    /**
     * MessageFragment matches this against function codes to find the "who looked at me" tab.
     */
    private String code;
    private String title;
    /**
     * MessageFragment opens this link as a web page.
     */
    private String link;
    private String icon;
    private String iconActive;
    private int hideStatus;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconActive() {
        return iconActive;
    }

    public int getHideStatus() {
        return hideStatus;
    }
}
