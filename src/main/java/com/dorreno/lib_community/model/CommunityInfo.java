/*
 * Holds the tab list parsed from the community page response; getTabs returns the stored list
 * itself.
 */
package com.dorreno.lib_community.model;

import com.dorreno.lib_common.model.mian.vo.TabVo;

import java.util.List;

public class CommunityInfo {
    private List<TabVo> tabs;

    public List<TabVo> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabVo> tabs) {
        this.tabs = tabs;
    }
}
