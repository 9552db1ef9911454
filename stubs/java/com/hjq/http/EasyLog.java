// Stands in for EasyHttp (com.hjq.http): request logging, when EasyConfig enables it.
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

public final class EasyLog {

    public static void printJson(HttpRequest<?> httpRequest, String json) {
        if (EasyConfig.getInstance().isLogEnabled()) {
            Log.d("EasyHttp", httpRequest.getRequestApi().getApi() + " " + json);
        }
    }
}
