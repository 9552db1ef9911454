/*
 * Holds one login listener and one pay listener in a lazily created singleton. Code that starts a
 * WeChat login or payment registers them here, and WXEntryActivity reads them when the response
 * arrives. Each setter replaces the previous listener.
 */
package com.taltalia.funsong.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WxCallbackHelper {

    private OnLoginResultListener onLoginResultListener;

    public static WxCallbackHelper getInstance() {
        return Holder.INSTANCE;
    }

    private WxCallbackHelper() {
    }

    public void setOnLoginResultListener(OnLoginResultListener listener) {
        onLoginResultListener = listener;
    }

    public OnLoginResultListener getOnLoginResultListener() {
        return onLoginResultListener;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * only once, so a single instance is ever created.
     */
    private static final class Holder {
        private static final WxCallbackHelper INSTANCE = new WxCallbackHelper();
    }

    private OnPayResultListener onPayResultListener;


    public OnPayResultListener getOnPayResultListener() {
        return onPayResultListener;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    public interface OnPayResultListener {
        void onSuccess(BaseResp baseResp); // 支付成功

        void onFail(BaseResp baseResp); // 支付失败

        void onCancel(BaseResp baseResp); // 支付取消
    }

    public interface OnLoginResultListener {
        void onLoginDenied(SendAuth.Resp resp);   // 拒绝授权

        void onLoginCancel(SendAuth.Resp resp); // 用户取消

        void onLoginSuccess(SendAuth.Resp resp); // 登录成功
    }
}
