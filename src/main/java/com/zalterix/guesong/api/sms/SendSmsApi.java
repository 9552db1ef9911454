/*
 * Asks the account service to send a verification code to the one phone number held in mobile.
 */
package com.zalterix.guesong.api.sms;

import com.hjq.http.config.IRequestApi;

/**
 * 根据手机号码发送验证码
 */
public class SendSmsApi implements IRequestApi {

    public SendSmsApi(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    @Override
    public String getApi() {
        return "/api/account/sms";
    }
}
