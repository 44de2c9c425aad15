/*
 * Plain data for one title button: type, value, params, color, font size, width and height. Unlike
 * the other models here, it is not Serializable.
 */
package com.dorreno.lib_web.model;

public class RightTitleInfo  {
    public String btnType;
    public String btnVal;
    public String params;
    public String btnColor;
    public int fontSize;
    public int with;
    public int height;

    /**
     * Neither constructor sets index, so it stays 0 until assigned.
     */
    public int index;
    public RightTitleInfo(String btnType, String btnVal, String params, String btnColor, int fontSize, int with,int height) {
        this.btnType = btnType;
        this.btnVal = btnVal;
        this.params = params;
        this.btnColor = btnColor;
        this.fontSize = fontSize;
        this.with = with;
        this.height = height;
    }
    public RightTitleInfo(){}

}
