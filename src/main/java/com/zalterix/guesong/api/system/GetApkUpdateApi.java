/*
 * Requests APK update information from a fixed path; it carries no parameters, so the constructor
 * does nothing.
 */
package com.zalterix.guesong.api.system;

import com.hjq.http.config.IRequestApi;

public class GetApkUpdateApi implements IRequestApi {


    public GetApkUpdateApi() {
    }


    @Override
    public String getApi() {
        return "/api/system/getApkUpdate";
    }
}
