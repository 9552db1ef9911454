/*
 * Phone login with a verification code. Both arguments are strings, so the code must come before
 * the mobile number.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 手机号验证码登录
 */
public class LoginPhoneApi implements IRequestApi {

    public LoginPhoneApi(String code, String mobile) {
        this.code = code;
        this.mobile = mobile;
    }

    private String code;
    private String mobile;

    @Override
    public String getApi() {
        return "/api/account/mobileLogin";
    }
}
