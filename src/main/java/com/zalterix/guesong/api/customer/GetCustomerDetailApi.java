/*
 * Request for the user's details; it has no parameters.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户详情
 */
public class GetCustomerDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/account/detail";
    }
}
