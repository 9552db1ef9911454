// Stands in for EasyHttp (com.hjq.http): where requests go and how their params travel.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

public interface IRequestServer {

    String getHost();

    BodyType getBodyType();

    default CacheMode getCacheMode() {
        return CacheMode.NO_CACHE;
    }
}
