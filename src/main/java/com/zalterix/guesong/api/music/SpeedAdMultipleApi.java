/*
 * Settles a timed-mode record; isAd is true when the ad multiplier was chosen.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 限时模式结算（看广告多倍）
 */
public class SpeedAdMultipleApi implements IRequestApi {

    public SpeedAdMultipleApi(boolean isAd, String recordId) {
        this.isAd = isAd;
        this.recordId = recordId;
    }

    private boolean isAd;
    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/speedAdMultiple";
    }
}
