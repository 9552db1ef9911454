/*
 * Starts a native ad load for one slot as soon as it is constructed. It builds an ATNative for the
 * slot's code number, passes load events to a NativeAdLoadListener that receives this loader, sets
 * the size extras and then requests the ad.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader {
    public ATNative nativeAd;
    public ATNativeAdView nativeAdView;
    public AdApi api = RetrofitClient.getRetrofit().create(AdApi.class);
    public AdLoadTracker tracker = new AdLoadTracker();

    public NativeAdLoader(Activity activity, AdResponse response, AdResponse.AdSlots slots, int width, MbFlowListener flowListener, MbListener listener) {
        nativeAd = new ATNative(activity, slots.getCodeNo(), new NativeAdLoadListener(this, activity, response, slots, flowListener, listener));

        Map<String, Object> localExtra = new HashMap<>();
        // The width is given in dp and converted to pixels; the height extras are passed as-is.
        localExtra.put("key_width", DensityUtil.dp2px(activity, width));
        localExtra.put("key_height", 0);
        localExtra.put("tt_image_height", 0);
        localExtra.put("gdtad_height", -2);
        nativeAd.setLocalExtra(localExtra);
        nativeAd.makeAdRequest();
    }
}
