package com.rallarex.android.common.utils;

import com.rallarex.android.common.Application;

/**
 * 屏幕尺寸工具
 */
public class Window {

    /**
     * dp -> px with the display density. Negative values are layout constants (WRAP_CONTENT,
     * MATCH_PARENT) and are returned unchanged.
     */
    public static int toPx(float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        float density = Application.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
