/*
 * Fetches the account's total coins and total cash; no parameters are sent.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取总金币和总现金
 *
 */
public class GetTaskTotalApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/account/total";
    }
}
