/*
 * Request to log out the current account; it has no parameters.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 退出登录
 */
public class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/account/logout";
    }
}
