// Stands in for EasyHttp (com.hjq.http): params of one request.
package com.hjq.http.model;

import java.util.HashMap;

public final class HttpParams {

    private final HashMap<String, Object> mParams = new HashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public void clear() {
        mParams.clear();
    }

    public HashMap<String, Object> getParams() {
        return mParams;
    }
}
