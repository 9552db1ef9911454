// Stands in for EasyHttp (com.hjq.http): caching policy (nothing is cached).
package com.hjq.http.model;

public enum CacheMode {
    NO_CACHE
}
