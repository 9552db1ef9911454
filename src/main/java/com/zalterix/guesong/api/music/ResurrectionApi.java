/*
 * Revive request for a checkpoint record. The record id comes first, then the isRevive flag.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 闯关复活
 */
public class ResurrectionApi implements IRequestApi {

    public ResurrectionApi(String recordId, boolean isRevive) {
        this.recordId = recordId;
        this.isRevive = isRevive;
    }

    private String recordId;
    private boolean isRevive;

    @Override
    public String getApi() {
        return "/api/music/resurrection";
    }
}
