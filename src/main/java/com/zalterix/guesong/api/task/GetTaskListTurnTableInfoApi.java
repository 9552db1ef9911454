/*
 * Fetches the turntable task data; the request sends no fields, only this path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取转盘接口
 */
public class GetTaskListTurnTableInfoApi implements IRequestApi{
    @Override
    public String getApi() {
        return "/api/musicTask/getTaskListTurnTableInfo";
    }
}
