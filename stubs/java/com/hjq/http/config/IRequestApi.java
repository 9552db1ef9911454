// Stands in for EasyHttp (com.hjq.http): an api object; its non-null fields become the request params.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path appended to the server's host */
    String getApi();
}
