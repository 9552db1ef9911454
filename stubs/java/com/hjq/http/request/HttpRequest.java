// Stands in for EasyHttp (com.hjq.http): builds a call from an api object, runs it on OkHttp's dispatcher and
// delivers the result to the listener on the main thread while the owner lives.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private IRequestApi mRequestApi;

    HttpRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    LifecycleOwner getOwner() {
        return mOwner;
    }

    /** "GET" or "POST" */
    public abstract String getRequestMethod();

    /** Puts the params into the url (GET) or the body (POST) */
    abstract void addParams(Request.Builder request, HttpUrl.Builder url, HttpParams params);

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = mRequestApi instanceof IRequestServer ? (IRequestServer) mRequestApi : config.getServer();
        HttpParams params = new HttpParams();
        try {
            // Every non-static field of the api object and of its superclasses goes into the
            // params under its own name, with null values left out. This stub honours none of
            // EasyHttp's field annotations (HttpIgnore, HttpRename, HttpHeader), which the library
            // uses to skip a field, rename it or move it into the headers.
            for (Class<?> c = mRequestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(mRequestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        HttpHeaders headers = new HttpHeaders();
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        Request.Builder request = new Request.Builder().tag(mOwner);
        HttpUrl.Builder url = HttpUrl.get(server.getHost() + mRequestApi.getApi()).newBuilder();
        addParams(request, url, params);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        Call call = config.getClient().newCall(request.url(url.build()).build());

        // The type argument of an anonymous HttpCallback<X> subclass
        Type superType = listener.getClass().getGenericSuperclass();
        Type type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        OnHttpListener callback = listener;
        IRequestHandler handler = config.getHandler();
        LifecycleEventObserver observer = bind();
        post(call, () -> callback.onStart(call));
        call.enqueue(new Callback() {

            private int mRetry = config.getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is enqueued again at once, up to the configured retry count;
                // EasyHttp instead waits the configured retry time between attempts.
                if (mRetry-- > 0 && !call.isCanceled()) {
                    call.clone().enqueue(this);
                } else {
                    fail(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    result = handler.requestSucceed(HttpRequest.this, response, type);
                } catch (Exception e) {
                    fail(call, e);
                    return;
                }
                post(call, () -> {
                    callback.onSucceed(result);
                    end(call);
                });
            }

            private void fail(Call call, Exception e) {
                Exception error = handler.requestFail(HttpRequest.this, e);
                post(call, () -> {
                    callback.onFail(error);
                    end(call);
                });
            }

            private void end(Call call) {
                callback.onEnd(call);
                mOwner.getLifecycle().removeObserver(observer);
            }
        });
    }

    /** Cancels the owner's calls when it is destroyed; call on the main thread */
    LifecycleEventObserver bind() {
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                EasyHttp.cancel(mOwner);
            }
        };
        mOwner.getLifecycle().addObserver(observer);
        return observer;
    }

    /** Runs on the main thread, unless the call was cancelled or the owner destroyed by then */
    void post(Call call, Runnable runnable) {
        HANDLER.post(() -> {
            if (!call.isCanceled() && mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
