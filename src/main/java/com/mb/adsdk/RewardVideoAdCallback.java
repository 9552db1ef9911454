/*
 * Handles Kwad SDK reward video load results and playback events for one slot. It reports to the
 * server through the context's api and tracker and notifies the reward and inspire listeners. A
 * successful load stores the first ad and a portrait play config in the shared context and
 * attaches an interaction listener before signalling onAdCache. Errors and empty lists are
 * reported with the show id, the slot code number, the placement id, the slot id, a code and a
 * message, and then fail is called. Clicks map to click reports, video start maps to a create
 * report with eCPM, and reward verification calls reward.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdRequest;
import com.mb.adsdk.networks.response.AdResponse;

import java.util.List;
import java.util.Map;

/*****
 *  快手激励视频回调
 * *****/
public class RewardVideoAdCallback implements KsLoadManager.RewardVideoAdListener {

    public final RewardVideoContext context;
    public final MbRewardListener rewardListener;
    public final MbInspireListener inspireListener;
    public final AdResponse response;
    public final AdResponse.AdSlots slots;

    public RewardVideoAdCallback(RewardVideoContext context, AdResponse response, AdResponse.AdSlots slots, MbRewardListener rewardListener, MbInspireListener inspireListener) {
        this.context = context;
        this.response = response;
        this.slots = slots;
        this.rewardListener = rewardListener;
        this.inspireListener = inspireListener;
    }

    @Override
    public void onError(int code, String message) {
        AdRequest request = new AdRequest();
        request.setShowId(response.getShowId());
        request.setCode(String.valueOf(code));
        request.setCodeNo(slots.getCodeNo());
        request.setPlacementId(response.getId());
        request.setAdSlotId(slots.getId());
        request.setMessage(message);
        context.tracker.call(context.api.reportError(request), null);
        // The SDK's own code is passed to fail unchanged, while the empty-list case uses 101.
        rewardListener.fail(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        //广告视频信息get
        if (list.isEmpty()) {
            AdRequest request = new AdRequest();
            request.setShowId(response.getShowId());
            request.setCode(String.valueOf(101));
            request.setCodeNo(slots.getCodeNo());
            request.setPlacementId(response.getId());
            request.setAdSlotId(slots.getId());
            request.setMessage("快手无激励视频广告");
            context.tracker.call(context.api.reportError(request), null);
            rewardListener.fail(101, "快手无激励视频广告");
            return;
        }
        // Only the first ad in the list is kept.
        context.rewardVideoAd = list.get(0);
        // showLandscape(false) makes the play config portrait.
        context.videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // This listener is attached before onAdCache fires, so it is in place when the caller
        // learns the ad is ready.
        context.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                //广告点击
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                context.tracker.call(context.api.reportClick(request), null);
            }

            @Override
            public void onPageDismiss() {
                //广告关闭回调
                rewardListener.onClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onVideoPlayStart() {
                //广告展示
                AdRequest request = new AdRequest();
                request.setShowId(response.getShowId());
                request.setPlacementId(response.getId());
                request.setAdSlotId(slots.getId());
                request.setCodeNo(slots.getCodeNo());
                // The stored ad's eCPM is sent in its string form without any scaling.
                request.setEcpm(String.valueOf(context.rewardVideoAd.getECPM()));
                // Create is reported with no listener, and the inspire listener is told without
                // waiting for the report.
                context.tracker.call(context.api.reportCreate(request), null);
                inspireListener.onAdShow();
            }

            @Override
            public void onRewardVerify() {
                // Only this no-argument verify grants the reward; the Map variant does nothing.
                rewardListener.reward();
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {

            }

            @Override
            public void onExtraRewardVerify(int rewardType) {
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                //用于阶段激励
            }
        });
        // The ready signal comes last, after the ad, the config and the listener are set on the
        // context.
        inspireListener.onAdCache();
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        //快手激励回调
        if (list.isEmpty()) {
            // This repeats the empty-list handling of onRewardVideoAdLoad, and a non-empty result
            // does nothing here, so fail can fire from both callbacks if both deliver an empty
            // list.
            AdRequest request = new AdRequest();
            request.setShowId(response.getShowId());
            request.setCode(String.valueOf(101));
            request.setCodeNo(slots.getCodeNo());
            request.setPlacementId(response.getId());
            request.setAdSlotId(slots.getId());
            request.setMessage("快手无激励视频广告");
            context.tracker.call(context.api.reportError(request), null);
            rewardListener.fail(101, "快手无激励视频广告");
        }
    }
}
