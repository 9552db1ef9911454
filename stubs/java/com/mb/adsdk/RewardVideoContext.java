// Stand-in for the mb ad SDK (com.mb.adsdk): a Kuaishou rewarded video being loaded and shown.
package com.mb.adsdk;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class RewardVideoContext {

    public AdApi api = RetrofitClient.getRetrofit().create(AdApi.class);
    public AdLoadTracker tracker = new AdLoadTracker();
    public KsRewardVideoAd rewardVideoAd;
    public KsVideoPlayConfig videoPlayConfig;
}
