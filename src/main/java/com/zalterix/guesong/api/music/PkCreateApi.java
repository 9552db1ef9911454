/*
 * Creates a two-player PK; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 创建双人PK
 */
public class PkCreateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/pk/create";
    }
}
