/*
 * Hosts a bridged web view for the shop and forwards native payment results into its page.
 * initView draws a white, light-mode status bar and pads the content below it. initData exposes a
 * JsApi object to page scripts and sets pay-result listeners on the WeChat and Alipay callback
 * helpers. Each listener calls the page's "reloadTask" handler with ["pay", "success" | "fail" |
 * "cancel"]. Back steps through web history before leaving the activity, and onDestroy releases
 * the web view.
 */
package com.zalterix.guesong.activity;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;
import com.taltalia.funsong.wxapi.WxCallbackHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.web.JsApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.AliPayCallbackHelper;
import com.zalterix.guesong.base.util.LogHelper;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class ShopActivity extends AppActivity {
    private DWebView dWebView;
    private FrameLayout flContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        flContent = findViewById(R.id.fl_content);
        dWebView = findViewById(R.id.d_webView);
        // Top padding equal to the status bar height keeps the page from drawing under the white
        // bar set above.
        flContent.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);


    }


    @Override
    protected void initData() {
        JsApi jsApi = new JsApi();
        // A null namespace registers the JsApi methods under the bridge's default namespace, so
        // page scripts call them without a prefix.
        dWebView.addJavascriptObject(jsApi, null);
        // 支付结果回传给网页
        WxCallbackHelper.getInstance().setOnPayResultListener(new WxCallbackHelper.OnPayResultListener() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // The page's return value is only logged; nothing here depends on it.
                dWebView.callHandler("reloadTask", new String[]{"pay", "success"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {
                         LogHelper.e("reloadTask",  s);
                    }
                });
            }

            @Override
            public void onFail(BaseResp baseResp) {
                dWebView.callHandler("reloadTask", new String[]{"pay", "fail"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {
                        LogHelper.e("reloadTask",  s);

                    }
                });
            }

            @Override
            public void onCancel(BaseResp baseResp) {
                dWebView.callHandler("reloadTask", new String[]{"pay", "cancel"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {
                        LogHelper.e("reloadTask",  s);

                    }
                });
            }
        });

        // Alipay results map to the same three handler arguments as WeChat, so the page sees no
        // difference between the two payment channels.
        AliPayCallbackHelper.getInstance().setOnPayResultListener(new AliPayCallbackHelper.OnPayResultListener() {
            @Override
            public void onSuccess(String resultStatus, String memo) {
                dWebView.callHandler("reloadTask", new String[]{"pay", "success"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {

                        LogHelper.e("reloadTask",  s);                    }
                });
            }

            @Override
            public void onFail(String resultStatus, String memo) {
                dWebView.callHandler("reloadTask", new String[]{"pay", "fail"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {

                        LogHelper.e("reloadTask",  s);                        }
                });

            }

            @Override
            public void onCancel(String resultStatus, String memo) {
                dWebView.callHandler("reloadTask", new String[]{"pay", "cancel"}, new OnReturnValue<String>(){
                    @Override
                    public void onValue(String s) {

                        LogHelper.e("reloadTask",  s);                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and only closes the activity once there is none
        // left.
        if (dWebView.canGoBack()) {
            dWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed only if it was found; super.onDestroy runs first.
        if (dWebView != null) {
            dWebView.destroy();
        }
    }


    private void createOrder(String orderId, int price, String title, String productId, String payType, String remark, int ingotNum) {}
}
