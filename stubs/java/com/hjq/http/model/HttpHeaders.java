// Stands in for EasyHttp (com.hjq.http): headers of one request.
package com.hjq.http.model;

import java.util.HashMap;

public final class HttpHeaders {

    private final HashMap<String, String> mHeaders = new HashMap<>();

    /** A null key or value is dropped */
    public void put(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
    }

    public void remove(String key) {
        mHeaders.remove(key);
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }
}
