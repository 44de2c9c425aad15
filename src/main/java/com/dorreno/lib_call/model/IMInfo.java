/*
 * Mutable wrapper around a list of TabVo items; the setter stores the given list reference itself
 * and the getter returns it.
 */
package com.dorreno.lib_call.model;

import com.dorreno.lib_common.model.mian.vo.TabVo;

import java.util.List;

public class IMInfo {
    private List<TabVo> tabs;

    public List<TabVo> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabVo> tabs) {
        this.tabs = tabs;
    }
}
