/*
 * Request for the account's info; it has no parameters.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 获取账户资料
 */
public class AccountInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/account/info";
    }
}
