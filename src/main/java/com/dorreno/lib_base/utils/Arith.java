/*
 * Divides two doubles through BigDecimals built from their decimal strings and rounds half up to
 * scale places, e.g. div(10, 3, 2) gives 3.33; a negative scale throws before any division is
 * done.
 */
package com.dorreno.lib_base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算
 */
public class Arith {

    /** v1 / v2，四舍五入保留 scale 位小数 */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
