/*
 * Pauses the PK record whose id is given; it is paired with PkGetMusicRestartApi.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 双人PK暂停
 */
public class PkGetMusicPauseApi implements IRequestApi {

    public PkGetMusicPauseApi(String recordId) {
        this.recordId = recordId;
    }

    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/pk/pause";
    }
}
