/*
 * Fetches sign-in information; no parameters are sent with this request.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取签到的信息
 */
public class GetSignInInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/musicTask/getSignInInfo";
    }
}
