/*
 * Exposes native handlers that page JavaScript calls through dsbridge. One handler answers an
 * async account query from the user cache, one closes the top activity, and one parses a JSON pay
 * request and hands it to a registered listener.
 */
package com.zalterix.guesong.api.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.entity.PayForEntity;
import com.zalterix.guesong.entity.ShopInitEntity;
import com.zalterix.guesong.http.UserCache;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    OnJsListener onJsListener;

     public interface OnJsListener {
         void onPayFor(PayForEntity payForEntity);
    }

    public void setOnJsListener(OnJsListener onJsListener){
         this.onJsListener = onJsListener;
    }


    // dsbridge 注册
    @JavascriptInterface
    public void getAccountAsyn(Object arg, CompletionHandler<String> handler){
       // The reply is the cached user's id with a fixed 1, turned into JSON and passed to
       // handler.complete, which delivers it to the page callback.
       ShopInitEntity entity = new ShopInitEntity(UserCache.getUserInfo().getId(),1);
        handler.complete( GsonUtil.getInstance().getJson(entity));
    }
    @JavascriptInterface
    public void back(Object arg){
        Activity mActivity = ActivityManager.getInstance().getTopActivity();
        mActivity.finish();
    }

    @JavascriptInterface
    public void doPayfor(Object arg){
        String message = String.valueOf(arg);
        LogHelper.e("doPayfor",message);

        // The argument is stringified and then parsed as PayForEntity. If no listener has been
        // set, the parsed request is dropped.
        PayForEntity payForEntity = GsonUtil.getInstance().getObject(message,PayForEntity.class);
        if (onJsListener != null){
            onJsListener.onPayFor(payForEntity);
        }
    }

}
