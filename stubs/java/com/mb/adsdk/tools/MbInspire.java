// Stand-in for the mb ad SDK (com.mb.adsdk): a rewarded video that always loads and is always watched to the end.
// Once constructed it reports onAdCache (or onAdError while the switch nextErrorWait is set); showInspire() then
// reports onAdShow, onAdReward(1) and onAdDismiss(true).
// Every callback is posted on the main Looper, never run inside the call that causes it.
package com.mb.adsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mb.adsdk.interfaces.MbInspireListener;

import java.util.Map;

public class MbInspire {

    /** Set by a test: the next video fails to load, asking to wait this many seconds (0: today's limit). */
    public static Integer nextErrorWait;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MbInspireListener mListener;

    /** extra: what the reward is for (code, version, channelId...), for the ad backend, which is not used here */
    public MbInspire(Activity activity, String adId, String userId, Map<String, String> extra, MbInspireListener listener) {
        mListener = listener;
        Integer wait = nextErrorWait;
        nextErrorWait = null;
        mHandler.post(wait == null ? mListener::onAdCache : () -> mListener.onAdError(-1, "no fill", wait));
    }

    public MbInspire(Activity activity, String adId, String userId, MbInspireListener listener) {
        this(activity, adId, userId, null, listener);
    }

    public void showInspire() {
        mHandler.post(mListener::onAdShow);
        mHandler.post(() -> mListener.onAdReward(1));
        mHandler.post(() -> mListener.onAdDismiss(true));
    }
}
