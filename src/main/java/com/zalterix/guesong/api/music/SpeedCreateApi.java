/*
 * Creates a speed round; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 创建极速赢金
 */
public class SpeedCreateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/speed/create";
    }
}
