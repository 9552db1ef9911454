/*
 * Defines callbacks for a reward dialog: continue to double, withdraw, or close.
 */
package com.zalterix.guesong.listener;

/**
 * 功能：领取奖励点击回调
 */
public interface OnGetRewardCallback {
    void clickContinueDouble();

    void clickTiXian();

    void clickClose();
}
