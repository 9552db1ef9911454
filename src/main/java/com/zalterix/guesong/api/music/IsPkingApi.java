/*
 * Asks whether a PK is in progress; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 是否正在PK
 */
public class IsPkingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/isPking";
    }
}
