// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this project:
// dp to pixel conversion for the built-in navigator parts.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/** Size helpers. */
public final class UIUtil {

    private UIUtil() {
    }

    /** Converts dp to whole pixels for the context's screen density, rounding to nearest. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
