// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a loaded rewarded video and its events.
package com.kwad.sdk.api;

import java.util.Map;

/**
 * The SDK's interface also has showRewardVideoAd, which this stub leaves out.
 */
public interface KsRewardVideoAd {

    int getECPM();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraInfo);

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
