/*
 * Starts a timed run; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 开始限时模式
 */
public class BeginSpeedApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/beginSpeed";
    }
}
