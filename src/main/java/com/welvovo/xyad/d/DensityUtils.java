package com.welvovo.xyad.d;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px by the display density, rounded.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
