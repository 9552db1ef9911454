package com.zalterix.guesong.umeng;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 *    desc   : 友盟统计
 *
 * preInit runs before the user has agreed to the privacy terms and collects nothing; init is the
 * full start, once they have agreed.
 */
public final class UmengClient {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "YOUR_CHANNEL_ID";

    /**
     * 预初始化
     */
    public static void preInit(Application application, boolean logEnable) {
        UMConfigure.setLogEnabled(logEnable);
        UMConfigure.preInit(application, APP_KEY, CHANNEL);
    }

    /**
     * 初始化
     */
    public static void init(Application application, boolean logEnable) {
        UMConfigure.setLogEnabled(logEnable);
        UMConfigure.init(application, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
