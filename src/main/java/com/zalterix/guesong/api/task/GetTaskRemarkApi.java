/*
 * Fetches the task description text; the request carries no parameters at all.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取任务说明接口
 */
public class GetTaskRemarkApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/task/remark";
    }
}
