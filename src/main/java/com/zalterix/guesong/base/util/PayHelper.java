/*
 * Starts the two payment flows: WeChat Pay from a server payment config, and Alipay from a signed
 * order string. The WeChat path checks that WeChat is installed and that the config has data. It
 * then parses that data into a prepay entity, stores its app id in UserCache, registers the app id
 * and sends a PayReq filled from the entity. The Alipay path runs the blocking payV2 call on a
 * cached background thread. It then passes the returned status to whatever listener
 * AliPayCallbackHelper holds at that moment.
 */
package com.zalterix.guesong.base.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalterix.guesong.entity.PayConfigEntity;
import com.zalterix.guesong.http.UserCache;

import java.util.Map;

public class PayHelper {

    //激活支付
    public static void goWechatPay(Activity activity, PayConfigEntity payConfig) {


        // Without the WeChat package the request would have nowhere to go, so the method stops
        // with a toast asking the user to install it.
        if (!AppUtils.isAppInstalled("com.tencent.mm")){
            ToastHelper.show("请先安装微信");
            return;
        }

        // Empty data means the server sent no prepay fields, so its response message is shown
        // instead of attempting payment.
        if (TextUtils.isEmpty(payConfig.getData())) {
            ToastHelper.show(payConfig.getRespMsg());
            return;
        }

        PayConfigEntity.WechatPayEntity weChatPay = GsonUtil.getInstance().getObject(payConfig.getData(), PayConfigEntity.WechatPayEntity.class);
        // The app id is cached in UserCache before the request is sent, so it is already stored
        // when the pay request goes out.
        UserCache.setWxAppId(weChatPay.getAppid());
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(weChatPay.getAppid());

        PayReq request = new PayReq();
        request.appId = weChatPay.getAppid();
        request.partnerId = weChatPay.getPartnerid();
        request.prepayId = weChatPay.getPrepayid();
        request.nonceStr = weChatPay.getNoncestr();
        request.timeStamp = weChatPay.getTimestamp();
        request.packageValue = weChatPay.getPackageValue();
        request.sign = weChatPay.getSign();
        // extData is a fixed literal and does not depend on the order.
        request.extData = "app data"; // optional
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        msgApi.sendReq(request);

    }

    public static void goAliPay(final Activity activity, final String orderInfo ) {
        // payV2 blocks until the user finishes in the Alipay UI, so it runs in doInBackground; the
        // map it returns is handled in onSuccess.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Map<String, String>>() {
            @Override
            public Map<String, String> doInBackground() throws Throwable {

                PayTask alipay = new PayTask(activity);
                // The second argument true asks the Alipay SDK to show its loading indicator while
                // the payment runs.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                return result;
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                // Statuses are split three ways: "9000" goes to onSuccess and "6001" goes to
                // onCancel. Any other value, including a missing key (null), goes to onFail; memo
                // is passed through unchanged.
                String resultStatus = result.get("resultStatus");
                String memo = result.get("memo");// 同步返回结果的详细信息
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    AliPayCallbackHelper.getInstance().getOnPayResultListener().onSuccess(resultStatus, memo);
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // 支付取消
                        AliPayCallbackHelper.getInstance().getOnPayResultListener().onCancel(resultStatus, memo);
                    } else {
                        // 支付失败
                        AliPayCallbackHelper.getInstance().getOnPayResultListener().onFail(resultStatus, memo);
                    }
                }

            }
        });
    }
}
