// Stands in for EasyHttp (com.hjq.http): the server answered with an error.
package com.hjq.http.exception;

import okhttp3.Response;

public final class ResponseException extends HttpException {

    public ResponseException(String message, Response response) {
        super(message);
    }
}
