// Stands in for EasyHttp (com.hjq.http): downloads a url into a file, reporting progress on the main thread.
// It is sent as is: no api fields, no interceptor, no handler.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest extends HttpRequest<DownloadRequest> {

    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        super(owner);
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public String getRequestMethod() {
        return mMethod.name();
    }

    @Override
    void addParams(Request.Builder request, HttpUrl.Builder url, HttpParams params) {
    }

    public void start() {
        Call call = EasyConfig.getInstance().getClient().newCall(new Request.Builder()
                .url(mUrl).method(getRequestMethod(), null).tag(getOwner()).build());
        LifecycleEventObserver observer = bind();
        post(call, () -> mListener.onStart(mFile));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                end(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new ResponseException(response.message(), response);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && (int) (done * 100 / total) != percent) {
                                percent = (int) (done * 100 / total);
                                int progress = percent;
                                post(call, () -> mListener.onProgress(mFile, progress));
                            }
                        }
                    }
                    end(call, null);
                } catch (Exception e) {
                    end(call, e);
                }
            }

            private void end(Call call, Exception e) {
                post(call, () -> {
                    if (e == null) {
                        mListener.onComplete(mFile);
                    } else {
                        mListener.onError(mFile, e);
                    }
                    mListener.onEnd(mFile);
                    getOwner().getLifecycle().removeObserver(observer);
                });
            }
        });
    }
}
