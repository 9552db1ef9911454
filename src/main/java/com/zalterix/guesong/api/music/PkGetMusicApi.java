/*
 * Fetches the songs for the PK record whose id is given.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 获取双人PK的歌曲
 */
public class PkGetMusicApi implements IRequestApi {

    public PkGetMusicApi(String recordId) {
        this.recordId = recordId;
    }

    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/pk/music";
    }
}
