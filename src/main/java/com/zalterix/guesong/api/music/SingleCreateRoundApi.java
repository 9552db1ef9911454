/*
 * Creates a single-player round; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 创建单人闯关
 */
public class SingleCreateRoundApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/single/create";
    }
}
