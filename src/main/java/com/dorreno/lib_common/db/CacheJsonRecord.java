/*
 * Caches a JSON string in LitePal under a string code. setJsonString deletes all rows with that
 * code before saving the new one, so writes made through it leave one row per code.
 */
package com.dorreno.lib_common.db;

import com.dorreno.lib_base.utils.BeanUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class CacheJsonRecord extends LitePalSupport {

    public String code;
    public String jsonString;

    public CacheJsonRecord() {
        super();
    }

    public CacheJsonRecord(String code, String jsonString) {
        super();
        this.code = code;
        this.jsonString = jsonString;
    }

    public static void setJsonString(String code, String jsonString) {
        LitePal.deleteAll(CacheJsonRecord.class, "code = ?", code);
        CacheJsonRecord cacheJsonRecord = new CacheJsonRecord(code, jsonString);
        cacheJsonRecord.save();
    }

    public static String getJsonStringByCode(String code) {
        List<CacheJsonRecord> cacheJsonRecordList = LitePal.where("code = ?", code).find(CacheJsonRecord.class);
        if (BeanUtils.isNotEmpty(cacheJsonRecordList)) {
            // If several rows share the code, the first one found wins.
            return cacheJsonRecordList.get(0).jsonString;
        }
        // A missing code gives an empty string, never null.
        return "";
    }

}
