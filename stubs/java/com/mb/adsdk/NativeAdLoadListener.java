// Stand-in for the mb ad SDK (com.mb.adsdk): the outcome of a NativeAdLoader's AnyThink request. A loaded ad is
// handed over in a new ATNativeAdView; a failure is reported to the ad backend and to the listener with code 101.
package com.mb.adsdk;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

public class NativeAdLoadListener implements ATNativeNetworkListener {
    public final NativeAdLoader loader;
    public final Activity activity;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;
    public final MbFlowListener flowListener;
    public final MbListener listener;

    public NativeAdLoadListener(NativeAdLoader loader, Activity activity, AdResponse response, AdResponse.AdSlots slots, MbFlowListener flowListener, MbListener listener) {
        this.loader = loader;
        this.activity = activity;
        this.response = response;
        this.slots = slots;
        this.flowListener = flowListener;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded() {
        loader.nativeAdView = new ATNativeAdView(activity);
        flowListener.onAdLoad(loader.nativeAdView);
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(error.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(error.getDesc());
        loader.tracker.call(loader.api.reportError(request), null);
        listener.fail(101, error.getDesc());
    }
}
