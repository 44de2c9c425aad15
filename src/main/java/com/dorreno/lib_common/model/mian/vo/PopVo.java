package com.dorreno.lib_common.model.mian.vo;

/**
 * 首页弹窗
 */
public class PopVo {
}
