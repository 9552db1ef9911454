/*
 * Defines callbacks for a red packet dialog: claim the packet, or close it.
 */
package com.zalterix.guesong.listener;

/**
 * 领取红包
 */
public interface OnGetRedPacketCallback {
    void clickGetRedPacket();

    void clickClose();
}
