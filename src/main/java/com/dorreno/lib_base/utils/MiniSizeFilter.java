/*
 * Matisse filter that only keeps the int limit given to its constructor.
 */
package com.dorreno.lib_base.utils;

import com.zhihu.matisse.filter.Filter;

/**
 * 图片选择器的大小限制（字节）；平台选择器不执行过滤，只随选择参数传入
 */
public class MiniSizeFilter extends Filter {
    private final int mMaxSize;

    public MiniSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }
}
