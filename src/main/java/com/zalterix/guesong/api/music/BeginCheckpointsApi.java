/*
 * Starts a checkpoint run; the request carries no parameters.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 开始闯关模式
 */
public class BeginCheckpointsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/music/beginCheckpoints";
    }
}
