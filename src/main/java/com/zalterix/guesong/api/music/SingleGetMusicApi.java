/*
 * Fetches the songs for the single-player round with the given record id.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 获取单人闯关的歌曲
 */
public class SingleGetMusicApi implements IRequestApi {

    public SingleGetMusicApi(String recordId) {
        this.recordId = recordId;
    }

    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/single/music";
    }
}
