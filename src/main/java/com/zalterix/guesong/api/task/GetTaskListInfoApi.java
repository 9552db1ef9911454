/*
 * Fetches the task list; the request is only a path, with no fields to fill.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取任务列表接口
 */
public class GetTaskListInfoApi implements IRequestApi{
    @Override
    public String getApi() {
        return "/api/musicTask/getTaskListInfo";
    }
}
