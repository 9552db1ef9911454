// Stands in for EasyHttp (com.hjq.http): a POST request; params go into a JSON body ({} when there are none).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.model.HttpParams;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    void addParams(Request.Builder request, HttpUrl.Builder url, HttpParams params) {
        request.post(RequestBody.create(JSON, new Gson().toJson(params.getParams())));
    }
}
