/*
 * Requests one page of coin records; size is the number of records per page, for example page 2
 * with size 20.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 游戏币收支明细，page 从 1 开始
 */
public class IngotRecordApi implements IRequestApi {

    public IngotRecordApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    private int page;
    private int size;

    @Override
    public String getApi() {
        return "/api/account/ingotRecord";
    }
}
