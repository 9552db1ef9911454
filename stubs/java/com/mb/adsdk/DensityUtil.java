// Stand-in for the mb ad SDK (com.mb.adsdk): dp to pixels.
package com.mb.adsdk;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
