/*
 * Rounds a double half-up to a given number of decimal places.
 */
package com.dorreno.lib_base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值工具
 */
public class NumberUtils {

    /** 四舍五入保留 scale 位小数 */
    public static double round(double value, int scale) {
        // Going through Double.toString makes 2.675 round to 2.68 rather than to the binary
        // value's 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
