/*
 * Requests one page of video categories. The page and size values are stored exactly as the caller
 * passes them.
 */
package com.zalterix.guesong.api.system;

import com.hjq.http.config.IRequestApi;

public class GetIconApi implements IRequestApi {
    private int page;
    private int size;

    public GetIconApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "/api/video/category";
    }
}
