/*
 * Turns raw OkHttp responses into the objects the request framework hands to callers, and turns
 * request failures into exceptions carrying user-facing messages. Depending on the requested type,
 * a successful response is returned raw, as its body, as a string, or parsed into the common
 * envelope bean. A 401 envelope clears the stored login, opens the login screen and fails the
 * request. Non-2xx status codes and envelopes whose data is an empty object also fail the request.
 */
package com.zalterix.guesong.http;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.request.HttpRequest;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.BaseBean;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RequestHandler implements IRequestHandler {
    private final Application mApplication;
    public RequestHandler(Application application) {
        mApplication = application;
    }
    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {

        // 表示不解析返回
        if (Response.class.equals(type)) {
            // Requesting Response itself skips all body handling, so the caller must read and
            // close it.
            return response;
        }

        ResponseBody body = response.body();
        if (response.isSuccessful()) {
            if (body == null) {
                return null;
            } else if (ResponseBody.class.equals(type)) {
                return body;
            } else {
                // The body can be read only once, so this string serves the logging, the String
                // case and the parsing.
                String bodyString = body.string();
                // 打印这个 Json 字符串
                EasyLog.printJson(httpRequest, bodyString);
                if (String.class.equals(type)) {
                    return bodyString;
                }
                Object result = null;
                try {
                    // Every other requested type is parsed as the envelope bean, not as that type;
                    // an empty body parses to null, skips the checks below and is returned as
                    // null.
                    result = GsonFactory.getSingletonGson().fromJson(bodyString, BaseBean.class);
                } catch (Exception e) {
                    throw new DataException("数据解析异常，请重试", e);
                }
                if (result instanceof BaseBean) {
                    // 判断状态码是否正确
                    BaseBean bodyEntity = (BaseBean) result;
                    // The version-check endpoint is exempt, so an expired token there does not
                    // force a logout.
                    if (bodyEntity.getCode() == 401 && !httpRequest.getRequestApi().getApi().equals("/api/app/version")) {
                        UserCache.clearLoginData();
                        // 跳转到登录界面
                        Application application = ActivityManager.getInstance().getApplication();
                        Intent intent = new Intent(application, LoginWechatActivity.class);
                        // Needed because the activity is started from the Application context,
                        // which has no task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);

                        // 关闭之前的所有页面
                        ActivityManager.getInstance().finishAllActivities(MainActivity.class, LoginWechatActivity.class);
                        throw new ResponseException(bodyEntity.getMsg(), response);
                    }
                    // The data field is serialised again; an empty object fails the request with
                    // the server's message, e.g. {"code":200,"msg":"x","data":{}} throws with "x".
                    if (TextUtils.equals("{}", GsonUtil.getInstance().getJson(bodyEntity.getData()))) {
                        throw new ResponseException(bodyEntity.getMsg(), response);
                    } else {
                        return bodyEntity;
                    }
                }
                return result;
            }
        } else {
            throw new ResponseException("服务器异常，请稍后重试", response);
        }
    }
    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (!NetworkUtils.isConnected()) {
            return new HttpException("当前没有网络连接，请检查网络设置");
        } else if (String.valueOf(e.getMessage()).contains("Failed to connect to")) {
            return new HttpException("服务器升级中，请稍后重试");
        } else {
            return new HttpException(e.getMessage());
        }
    }
}
