/*
 * Sends feedback text with a contact number. Both arguments are strings, so keep the order:
 * content first, then mobile.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 意见反馈
 */
public class FeedbackApi implements IRequestApi {

    public FeedbackApi(String content, String mobile) {
        this.content = content;
        this.mobile = mobile;
    }

    private String content;
    private String mobile;

    @Override
    public String getApi() {
        return "/api/account/feedback";
    }
}
