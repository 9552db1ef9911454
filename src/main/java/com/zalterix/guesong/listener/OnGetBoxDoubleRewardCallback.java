/*
 * Defines callbacks for a reward dialog: take the doubled reward with an int type, or close.
 */
package com.zalterix.guesong.listener;

/**
 * 功能：宝箱双倍奖励点击回调
 */
public interface OnGetBoxDoubleRewardCallback {
    void clickDoubleReward(int addType);

    void clickClose();
}
