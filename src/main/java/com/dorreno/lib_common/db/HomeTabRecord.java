/*
 * LitePal row describing one home tab: title, content, codes, jump type and link, and two images.
 * The url, name and icon fields are left null by the constructor and must be set separately.
 */
package com.dorreno.lib_common.db;

import com.dorreno.lib_base.utils.BeanUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class HomeTabRecord extends LitePalSupport implements Serializable {

    /**
     * LitePal needs this no-argument constructor to build rows it reads.
     */
    public HomeTabRecord() {

    }

    public HomeTabRecord(String title, String content, String codes, String jumpType, String jumpLink,
                         String selectImage, String image) {

        super();
        this.title = title;
        this.content = content;
        this.codes = codes;
        this.jumpType = jumpType;
        this.jumpLink = jumpLink;
        this.selectImage = selectImage;
        this.image = image;
    }

    public String title;
    public String content;
    public String codes;
    public String jumpType;
    public String jumpLink;
    public String selectImage;
    public String image;

    public String url;
    public String name;

    public String iconSelect;
    public String iconUnselect;




    /**
     * Loads every row and picks one by its position in the list findAll returns. An index past the
     * end gives "", a negative index passes the check and makes get throw, and a row without a url
     * gives null.
     */
    public static String getUrlByIndex(int index) {
        List<HomeTabRecord> homeTabRecordList =  LitePal.findAll(HomeTabRecord.class);
        if (BeanUtils.isNotEmpty(homeTabRecordList) && index < homeTabRecordList.size()) {
            return homeTabRecordList.get(index).url;
        }
        return "";
    }
}
