/*
 * Turns AnyThink interstitial lifecycle events into server reports and calls on the caller's
 * listeners. Every report is sent through the context's api and tracker and is keyed by the show
 * id from the placement response. Error reports also carry the slot's code number, the placement
 * id, the slot id, the error code and the description. Load failures and video failures both
 * report an error first and then call the general listener's fail with code 101. A show reports
 * creation first, and only a successful create leads to the show report; the insert listener hears
 * onAdShow at once.
 */
package com.mb.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

/*****
 *  插屏回调
 * *****/
//插屏
public class InterstitialAdCallback implements ATInterstitialListener {
    /**
     * Supplies the shared api and tracker used for every report below.
     */
    public final InterstitialContext context;
    public final MbInsertListener insertListener;
    public final AdResponse response;
    /**
     * The slot being loaded; its code number and id go into error reports.
     */
    public final AdResponse.AdSlots slots;
    /**
     * Receives fail(101, desc) on errors, while insertListener gets the cache, show and dismiss
     * events.
     */
    public final MbListener listener;

    public InterstitialAdCallback(InterstitialContext context, MbInsertListener insertListener, AdResponse response, AdResponse.AdSlots slots, MbListener listener) {
        this.context = context;
        this.insertListener = insertListener;
        this.response = response;
        this.slots = slots;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        // Click reports carry only the show id, and no listener is passed, so the result is not
        // observed.
        context.tracker.call(context.api.reportClick(request), null);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        insertListener.onAdDismiss();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError error) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(error.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(error.getDesc());
        context.tracker.call(context.api.reportError(request), null);
        // The error is reported before the caller is told, and fail always uses 101; the network's
        // own code goes only to the server.
        listener.fail(101, error.getDesc());
    }

    @Override
    public void onInterstitialAdLoaded() {
        insertListener.onAdCache();
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setCodeNo(entity.getNetworkPlacementId());
        // The event's eCPM is scaled by 100 and sent as text, so 1.5 becomes "150.0".
        request.setEcpm(String.valueOf(entity.getEcpm() * 100.0));
        // The network firm id is sent as its decimal string.
        request.setAdnName(String.valueOf(entity.getNetworkFirmId()));
        // The request id is optional and is set only when present.
        if (entity.getRequestId() != null) {
            request.setReqId(entity.getRequestId());
        }
        //广告展示,创建
        context.tracker.call(context.api.reportCreate(request), new MbApiListener<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The show is reported only after create succeeds, so the server sees create
                // before show for this show id; if create fails, no show report is sent.
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                context.tracker.call(context.api.reportShow(request), null);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // The caller is notified without waiting for either report.
        insertListener.onAdShow();
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError error) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(error.getCode()));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(error.getDesc());
        // Playback errors are reported and surfaced exactly like load failures.
        context.tracker.call(context.api.reportError(request), null);
        listener.fail(101, error.getDesc());
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo info) {
    }
}
