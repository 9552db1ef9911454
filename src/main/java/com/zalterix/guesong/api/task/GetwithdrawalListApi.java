/*
 * Fetches the cash withdrawal options list; the request sends no parameters beyond its path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取现金提现配置列表
 *
 */
public class GetwithdrawalListApi implements IRequestApi{
    @Override
    public String getApi() {
        return "/api/musicTask/getwithdrawalList";
    }
}
