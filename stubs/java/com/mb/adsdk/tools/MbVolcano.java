// Stand-in for the mb ad SDK (com.mb.adsdk): the anti-fraud check, which passes everyone: result(true), posted on
// the main Looper.
package com.mb.adsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mb.adsdk.interfaces.MbWatchManListener;

public class MbVolcano {

    /** code: an AntiLoginEnum code; amountFen: the withdrawal in fen, when checking one */
    public MbVolcano(Activity activity, int code, String account, String amountFen, MbWatchManListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.result(true));
        }
    }

    public MbVolcano(Activity activity, int code, String account, MbWatchManListener listener) {
        this(activity, code, account, null, listener);
    }
}
