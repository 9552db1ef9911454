/*
 * Fetches the task account information from a fixed path, with no parameters.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取任务账户信息接口
 */
public class GetTaskAccountApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/task/account";
    }
}
