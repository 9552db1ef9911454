// Stands in for EasyHttp (com.hjq.http): request method of a download.
package com.hjq.http.model;

public enum HttpMethod {
    GET
}
