/*
 * Home page payload made of a PopVo list and a TabVo navigation list. navigation has both a getter
 * and a setter, while homePagePops has only a setter, so nothing here reads it back.
 */
package com.dorreno.lib_common.model.mian;

import com.dorreno.lib_common.model.mian.vo.PopVo;
import com.dorreno.lib_common.model.mian.vo.TabVo;

import java.util.List;

/**
 * 首页的数据实体
 */
public class MainInfo {
    private List<PopVo> homePagePops;
    private List<TabVo> navigation;

    public List<TabVo> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<TabVo> navigation) {
        this.navigation = navigation;
    }

    public void setHomePagePops(List<PopVo> homePagePops) {
        this.homePagePops = homePagePops;
    }
}
