/*
 * Sends a request with no parameters to the five-star task path; the object holds no state.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 各种除视频以外的任务礼物领取接口
 */
public class SetFiveStarTaskInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/musicTask/setFiveStarTaskInfo";
    }
}
