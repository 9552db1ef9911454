// Stand-in for the mb ad SDK (com.mb.adsdk): an interstitial that always loads and is closed at once.
// Once constructed it reports onAdCache; showInsert() then reports onAdShow and onAdDismiss. Every callback is
// posted on the main Looper.
package com.mb.adsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mb.adsdk.interfaces.MbInsertListener;

public class MbInsert {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MbInsertListener mListener;

    public MbInsert(Activity activity, String adId, String userId, MbInsertListener listener) {
        mListener = listener;
        mHandler.post(mListener::onAdCache);
    }

    public void showInsert() {
        mHandler.post(mListener::onAdShow);
        mHandler.post(mListener::onAdDismiss);
    }
}
