/*
 * Converts between dp and pixels using the screen density; adding 0.5 before truncating rounds the
 * result, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
