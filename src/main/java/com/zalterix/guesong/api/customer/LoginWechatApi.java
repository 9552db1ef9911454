/*
 * WeChat login with the authorization code passed in, sent as the code field.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 微信授权登录
 */
public class LoginWechatApi implements IRequestApi {

    public LoginWechatApi(String code) {
        this.code = code;
    }

    private String code;

    @Override
    public String getApi() {
        return "/api/account/wechatLogin";
    }
}
