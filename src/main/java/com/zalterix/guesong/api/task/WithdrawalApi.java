/*
 * Submits a withdrawal for one record. The recordId given to the constructor is the only value
 * sent with the request.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 提交提现申请
 */
public class WithdrawalApi  implements IRequestApi{

    public WithdrawalApi(String recordId) {
        this.recordId = recordId;
    }

    /**
     * 提现记录id
     */
    private String recordId;

    @Override
    public String getApi() {
        return "/api/musicTask/withdrawal";
    }
}
