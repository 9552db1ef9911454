// Stand-in for the mb ad SDK (com.mb.adsdk): a feed ad. Once constructed it hands a plain placeholder view,
// widthDp wide and 16:9, to onAdLoad, posted on the main Looper.
package com.mb.adsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mb.adsdk.DensityUtil;
import com.mb.adsdk.interfaces.MbFlowListener;

public class MbFlow {

    public MbFlow(Activity activity, String adId, String userId, int widthDp, MbFlowListener listener) {
        int width = DensityUtil.dp2px(activity, widthDp);
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoad(view));
    }
}
