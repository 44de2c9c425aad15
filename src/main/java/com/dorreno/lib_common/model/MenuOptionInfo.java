/*
 * Serializable menu option with a code, a display name and a sort order. The two-argument
 * constructor leaves orderNo at 0, and the empty constructor leaves every field unset.
 */
package com.dorreno.lib_common.model;

import java.io.Serializable;

public class MenuOptionInfo implements Serializable {
    public String code;
    public String name;
    public int orderNo;

    public MenuOptionInfo() {
    }

    public MenuOptionInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public MenuOptionInfo(String code, String name, int orderNo) {
        this.code = code;
        this.name = name;
        this.orderNo = orderNo;
    }
}
