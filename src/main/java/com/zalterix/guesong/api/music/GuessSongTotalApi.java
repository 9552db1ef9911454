/*
 * Requests the guessing totals; it has no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 猜歌统计
 */
public class GuessSongTotalApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/total";
    }
}
