/*
 * Fetches one GlideUrl for Glide through an OkHttp Call.Factory. loadData copies the URL and its
 * headers into a request and enqueues it with this object as the callback. On OkHttp's thread, the
 * result reaches Glide's DataCallback either as a stream over the body or as a failure. cleanup
 * closes that stream and body once Glide is done, and cancel stops the call in flight. The
 * callback, call and body are kept in fields, so each instance serves one load.
 */
package com.zalterix.guesong.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one GlideUrl, with its headers, through OkHttp and hands Glide the body as a stream.
 */
public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory mCallFactory;
    private final GlideUrl mGlideUrl;
    private InputStream mInputStream;
    private ResponseBody mResponseBody;
    private DataCallback<? super InputStream> mDataCallback;
    /**
     * cancel can run on another thread than loadData, so the field is volatile to make the newest
     * call visible there.
     */
    private volatile Call mCall;

    public OkHttpFetcher(Call.Factory factory, GlideUrl url) {
        mCallFactory = factory;
        mGlideUrl = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(mGlideUrl.toStringUrl());
        for (Map.Entry<String, String> header : mGlideUrl.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // The callback is stored before enqueue, so a quick response on OkHttp's thread never
        // finds it unset.
        mDataCallback = callback;
        mCall = mCallFactory.newCall(builder.build());
        mCall.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        mDataCallback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        mResponseBody = response.body();
        if (response.isSuccessful()) {
            // The body stream is wrapped together with its declared length before Glide reads it.
            mInputStream = ContentLengthInputStream.obtain(mResponseBody.byteStream(), mResponseBody.contentLength());
            mDataCallback.onDataReady(mInputStream);
        } else {
            // A non-2xx reply becomes an HttpException carrying the status message and code. The
            // body was already kept above, so cleanup still closes it.
            mDataCallback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        // The stream is closed before its body. Either field stays null if no response arrived,
        // and the null checks skip it.
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException ignored) {
            // 关闭失败无需处理
        }
        if (mResponseBody != null) {
            mResponseBody.close();
        }
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so the null check and cancel act on the same call. The
        // field is null if loadData has not run yet.
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came over the network, not from a local cache.
        return DataSource.REMOTE;
    }
}
