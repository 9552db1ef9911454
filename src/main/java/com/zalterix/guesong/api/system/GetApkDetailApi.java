/*
 * Requests the current app version details; it takes no parameters, so the constructor is empty.
 */
package com.zalterix.guesong.api.system;

import com.hjq.http.config.IRequestApi;

public class GetApkDetailApi implements IRequestApi {
    public GetApkDetailApi() {
    }


    @Override
    public String getApi() {
        return "/api/app/version";
    }
}
