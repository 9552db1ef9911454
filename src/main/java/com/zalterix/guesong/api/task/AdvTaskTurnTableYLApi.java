/*
 * Reports an ad-backed wheel game. recordType comes from the caller, while isAdMultiple is always
 * true, since nothing in the class changes it.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 广告转盘游戏
 */
public class AdvTaskTurnTableYLApi implements IRequestApi {
    private int recordType;
    private boolean isAdMultiple = true;

    public AdvTaskTurnTableYLApi(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public String getApi() {
        return "/api/musicTask/advTaskTurnTableYL";
    }
}
