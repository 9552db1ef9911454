/*
 * Fetches one agreement document, chosen by the code passed to the constructor and sent with the
 * request.
 */
package com.zalterix.guesong.api.system;

import com.hjq.http.config.IRequestApi;

public class GetProtocolInfoApi implements IRequestApi {
    private String code;

    public GetProtocolInfoApi(String code) {
        this.code = code;
    }

    @Override
    public String getApi() {
        return "/api/app/aggreement";
    }
}
