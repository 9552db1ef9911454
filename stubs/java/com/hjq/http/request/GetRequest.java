// Stands in for EasyHttp (com.hjq.http): a GET request; params go into the query.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    void addParams(Request.Builder request, HttpUrl.Builder url, HttpParams params) {
        for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
    }
}
