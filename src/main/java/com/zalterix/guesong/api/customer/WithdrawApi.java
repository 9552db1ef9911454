/*
 * Withdrawal request. The arguments go in this order: option id, code, type, then the ad flag,
 * which is an int here, not a boolean.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 申请提现
 */
public class WithdrawApi implements IRequestApi {

    public WithdrawApi(int optionId, String code, int type, int isAd) {
        this.optionId = optionId;
        this.code = code;
        this.type = type;
        this.isAd = isAd;
    }

    private int optionId;
    private String code;
    private int type;
    private int isAd;

    @Override
    public String getApi() {
        return "/api/account/withdraw";
    }
}
