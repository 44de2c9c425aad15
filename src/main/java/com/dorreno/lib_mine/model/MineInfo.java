/*
 * Holds the menu response for the mine screen as two lists of TabVo entries: function entries and
 * banner entries.
 */
package com.dorreno.lib_mine.model;

import com.dorreno.lib_common.model.mian.vo.TabVo;

import java.util.List;

public class MineInfo {

    private List<TabVo> funcList;
    /**
     * May be null; MineBannerHeader.setBanner returns early on a null or empty list.
     */
    private List<TabVo> banners;

    public List<TabVo> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<TabVo> funcList) {
        this.funcList = funcList;
    }

    public List<TabVo> getBanners() {
        return banners;
    }

    public void setBanners(List<TabVo> banners) {
        this.banners = banners;
    }
}
