/*
 * Plain holder for a code and value pair; toString prints both fields quoted.
 */
package com.dorreno.lib_base.model;

public class H5BackValueInfo {

    public String code;
    public String value;

    @Override
    public String toString() {
        return "H5BackValueInfo{" +
                "code='" + code + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
