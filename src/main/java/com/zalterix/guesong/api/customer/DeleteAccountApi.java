/*
 * Request to delete the current account; it has no parameters.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 注销账号
 */
public class DeleteAccountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/account/delete";
    }
}
