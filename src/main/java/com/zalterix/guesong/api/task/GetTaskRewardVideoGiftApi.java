/*
 * Claims a reward-video task on the same receive path as GetTaskReceiveGiftApi. It sends only
 * code, isViewAd and isCloseAd, so no first-automatic flag is included.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 任务处理轮询互动激励视频接口
 */
public class GetTaskRewardVideoGiftApi implements IRequestApi {
    public GetTaskRewardVideoGiftApi(String code, String isViewAd, String isCloseAd) {
        this.code = code;
        this.isViewAd = isViewAd;
        this.isCloseAd = isCloseAd;
    }

    /**
     * 任务编号
     */
    private String code;

    /**
     * 是否观看视频
     */
    private String isViewAd;

    /**
     * 是否关闭视频
     */
    private String isCloseAd;

    @Override
    public String getApi() {
        return "/api/task/receive";
    }
}
