/*
 * Resumes a PK record paused with PkGetMusicPauseApi, using the same record id.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 双人PK继续
 */
public class PkGetMusicRestartApi implements IRequestApi {

    public PkGetMusicRestartApi(String recordId) {
        this.recordId = recordId;
    }

    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/pk/restart";
    }
}
