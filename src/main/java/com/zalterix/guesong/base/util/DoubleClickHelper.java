package com.zalterix.guesong.base.util;

import android.os.SystemClock;

/**
 *    desc   : 双击判断
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔 */
    private static final long TIME = 1500;

    /** 上次点击的时间，0 表示没有 */
    private static long sLastClickTime;

    /**
     * True when the previous call was less than 1.5 s ago; a double click starts over.
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime != 0 && now - sLastClickTime < TIME) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
