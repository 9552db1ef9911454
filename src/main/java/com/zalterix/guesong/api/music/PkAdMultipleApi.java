/*
 * Settles a PK record; the two flags pick an ad multiplier or a retrieve, and come before the
 * record id.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * PK结算（看广告多倍或找回）
 */
public class PkAdMultipleApi implements IRequestApi {

    public PkAdMultipleApi(boolean isAdMultiple, boolean isRetrieve, String recordId) {
        this.isAdMultiple = isAdMultiple;
        this.isRetrieve = isRetrieve;
        this.recordId = recordId;
    }

    private boolean isAdMultiple;
    private boolean isRetrieve;
    private String recordId;

    @Override
    public String getApi() {
        return "/api/music/pkAdMultiple";
    }
}
