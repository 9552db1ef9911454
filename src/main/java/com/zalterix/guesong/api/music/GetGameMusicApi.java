/*
 * Requests a song question; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 获取猜歌题目
 */
public class GetGameMusicApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/get";
    }
}
