/*
 * Read-only data holder for one dictionary label.
 */
package com.dorreno.lib_common.model.dictionary;

/**
 * 字典数据：一条随机取出的标签
 */
public class DictionaryInfo {
    private String dictLabel;

    public String getDictLabel() {
        return dictLabel;
    }
}
