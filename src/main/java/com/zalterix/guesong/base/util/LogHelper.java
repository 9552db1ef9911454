/*
 * Forwards messages to Android Log and the Logger library only when UserCache reports test mode;
 * otherwise they are dropped.
 */
package com.zalterix.guesong.base.util;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zalterix.guesong.http.UserCache;

public class LogHelper {

    public static void e(String tag, String msg) {
        if (UserCache.isTest()) {
            if (msg == null) {
                // A null message is logged as an empty string.
                msg = "";
            }

            Log.e(tag, msg);
        }
    }

    public static void json(String value) {
        if (UserCache.isTest()) {
            Logger.json(value);
        }
    }

}
