/*
 * Turns dp and sp into whole pixels using the display density, adding 0.5 before the int cast so
 * positive values round to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context ctx, float sp) {
        float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
