// Stand-in for the mb ad SDK (com.mb.adsdk): a rewarded video's events.
package com.mb.adsdk.interfaces;

public interface MbInspireListener {

    /** expire: 0 when today's limit is reached, else the seconds to wait before the next try */
    void onAdError(int code, String msg, int expire);

    void onAdCache();

    void onAdShow();

    void onAdReward(int amount);

    /** rewarded: the video was watched to its reward */
    void onAdDismiss(Boolean rewarded);
}
