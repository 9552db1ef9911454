/*
 * Binds WeChat to the account using the code given, which is sent as the code parameter.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 绑定微信
 */
public class BandWechatApi implements IRequestApi {

    public BandWechatApi(String code) {
        this.code = code;
    }

    /**
     * Has no getter; the value reaches the server only as a request field.
     */
    private String code;

    @Override
    public String getApi() {
        return "/api/account/bindWechat";
    }
}
