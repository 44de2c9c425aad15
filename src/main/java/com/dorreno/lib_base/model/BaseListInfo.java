/*
 * One page of list data, held in a public list field.
 */
package com.dorreno.lib_base.model;

import java.util.List;

/**
 * 分页列表数据
 */
public class BaseListInfo<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
