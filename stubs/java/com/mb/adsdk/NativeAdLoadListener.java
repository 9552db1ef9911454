// Stand-in for the mb ad SDK (com.mb.adsdk): the outcome of a NativeAdLoader's AnyThink request, which the AnyThink
// stand-in always loads: the ad is handed over in a new ATNativeAdView.
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.response.AdResponse;

public class NativeAdLoadListener implements ATNativeNetworkListener {
    private final NativeAdLoader loader;
    private final Activity activity;
    private final MbFlowListener flowListener;

    public NativeAdLoadListener(NativeAdLoader loader, Activity activity, AdResponse response, AdResponse.AdSlots slots, MbFlowListener flowListener, MbListener listener) {
        this.loader = loader;
        this.activity = activity;
        this.flowListener = flowListener;
    }

    @Override
    public void onNativeAdLoaded() {
        loader.nativeAdView = new ATNativeAdView(activity);
        flowListener.onAdLoad(loader.nativeAdView);
    }
}
