/*
 * Supplies the HTTP framework's default server settings: the host from the "guesong.host" system
 * property with a fallback, JSON request bodies and no response caching.
 */
package com.zalterix.guesong.http;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

public class BaseRequestServer implements IRequestServer {
    @Override
    public String getHost() {
        return System.getProperty("guesong.host", "https://api.example");
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.NO_CACHE;
    }
}
