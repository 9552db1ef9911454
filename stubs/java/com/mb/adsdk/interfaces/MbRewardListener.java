// Stand-in for the mb ad SDK (com.mb.adsdk): a rewarded video's failure, reward and close.
package com.mb.adsdk.interfaces;

public interface MbRewardListener {

    void fail(int code, String msg);

    void reward();

    void onClose();
}
