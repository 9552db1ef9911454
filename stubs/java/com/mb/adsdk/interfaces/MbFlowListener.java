// Stand-in for the mb ad SDK (com.mb.adsdk): a feed ad's events.
package com.mb.adsdk.interfaces;

import android.view.View;

public interface MbFlowListener {

    void onAdError(int code, String msg);

    void onAdLoad(View view);

    void onAdShow(View view, float height);

    void onAdDismiss(View view);
}
