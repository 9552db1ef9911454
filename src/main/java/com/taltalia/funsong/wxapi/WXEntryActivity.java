/*
 * Receives WeChat Open SDK responses in an Activity and forwards them to the listeners held by the
 * WxCallbackHelper singleton. The API object is built in onCreate with the cached app id or a
 * fixed fallback id. Both the starting intent and any later intent go to handleIntent, with this
 * activity as the handler. Pay responses go to the pay listener, any other type is handled as a
 * login response, and every response ends with finish().
 */
package com.taltalia.funsong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.http.UserCache;

/**
 * 微信回调事件监听
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 支付时缓存的 appId 优先，登录与绑定用注册时的 appId
        String appId = UserCache.getWxAppId();
        // A null or empty cached id falls back to the fixed id string.
        mApi = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(appId) ? "YOUR_WECHAT_APP_ID" : appId);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent when the activity is reused.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogHelper.e("onwxresp", GsonUtil.getInstance().getJson(baseResp));
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 means success and ERR_COMM means failure; every other code, such as user
            // cancel, goes to onCancel.
            if (baseResp.errCode == 0) {
                WxCallbackHelper.getInstance().getOnPayResultListener().onSuccess(baseResp);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                WxCallbackHelper.getInstance().getOnPayResultListener().onFail(baseResp);
            } else {
                WxCallbackHelper.getInstance().getOnPayResultListener().onCancel(baseResp);
            }
            finish();
        } else {//微信登录回调
            // Non-pay responses are cast to SendAuth.Resp, so this branch expects login responses
            // only.
            SendAuth.Resp resp= (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    WxCallbackHelper.getInstance().getOnLoginResultListener().onLoginDenied(resp);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    WxCallbackHelper.getInstance().getOnLoginResultListener().onLoginCancel(resp);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    WxCallbackHelper.getInstance().getOnLoginResultListener().onLoginSuccess(resp);
                    finish();
                    break;
                // Other error codes reach no listener, and the activity just closes.
                default:
                    finish();
                    break;
            }
        }
    }
}
