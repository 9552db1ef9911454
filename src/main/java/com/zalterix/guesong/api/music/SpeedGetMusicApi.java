/*
 * Fetches the songs for the speed round with the given record id.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 获取极速赢金的歌曲
 */
public class SpeedGetMusicApi implements IRequestApi {

    public SpeedGetMusicApi(String recordId) {
        this.recordId = recordId;
    }

    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/speed/music";
    }
}
