/*
 * Fetches system-configured regions beneath the parent whose code is passed in. The code is stored
 * unchanged and sent with the request.
 */
package com.zalterix.guesong.api.system;

import com.hjq.http.config.IRequestApi;

/**
 * 获取系统配置区域接口
 */
public class GetRegionApi implements IRequestApi {


    public GetRegionApi(String parentCode) {
        this.parentCode = parentCode;
    }

    private String parentCode;

    @Override
    public String getApi() {
        return "/api/system/getRegion";
    }
}
