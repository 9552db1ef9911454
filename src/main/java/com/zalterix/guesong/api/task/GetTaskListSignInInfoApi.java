/*
 * Fetches the sign-in entries of the task list; the request has no parameters.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 列表任务的签到
 */
public class GetTaskListSignInInfoApi implements IRequestApi{
    @Override
    public String getApi() {
        return "/api/musicTask/getTaskListSignInInfo";
    }
}
