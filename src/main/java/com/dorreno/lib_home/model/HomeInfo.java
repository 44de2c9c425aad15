/*
 * Holds the home menu payload as three TabVo lists: banners, tabs and buttons. Each getter returns
 * the same list instance its setter stored, and any list is null until it is set.
 */
package com.dorreno.lib_home.model;

import com.dorreno.lib_common.model.mian.vo.TabVo;

import java.util.List;

public class HomeInfo {
    private List<TabVo> banners;
    private List<TabVo> tabs;
    private List<TabVo> btns;

    public List<TabVo> getBanners() {
        return banners;
    }

    public void setBanners(List<TabVo> banners) {
        this.banners = banners;
    }

    public List<TabVo> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabVo> tabs) {
        this.tabs = tabs;
    }

    public List<TabVo> getBtns() {
        return btns;
    }

    public void setBtns(List<TabVo> btns) {
        this.btns = btns;
    }
}
