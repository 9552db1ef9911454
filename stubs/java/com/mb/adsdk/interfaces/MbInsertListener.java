// Stand-in for the mb ad SDK (com.mb.adsdk): an interstitial's events.
package com.mb.adsdk.interfaces;

public interface MbInsertListener {

    void onAdError(int code, String msg);

    void onAdCache();

    void onAdShow();

    void onAdDismiss();
}
