/*
 * Handles WeChat login. Once the agreement box is ticked and WeChat is installed, it sends a
 * SendAuth request through the WeChat SDK, and WxCallbackHelper later reports the outcome to the
 * listener registered in initData. An approved response's code is posted through LoginWechatApi.
 * Success stores the LoginBean in UserCache, refreshes the ad SDK token and moves to the wallet or
 * to MainActivity depending on isWithdraw. A link opens LoginPhoneActivity as the other way in and
 * forwards the isWithdraw flag.
 */
package com.zalterix.guesong.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.taltalia.funsong.wxapi.WxCallbackHelper;
import com.mb.adsdk.antienums.AntiLoginEnum;
import com.mb.adsdk.tools.MbOther;
import com.mb.adsdk.tools.MbVolcano;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.customer.LoginWechatApi;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.HtmlUtil;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.http.UserCache;

/**
 * 微信登录
 */
public class LoginWechatActivity extends AppActivity {

    private LinearLayoutCompat llLoginWechat;
    //其他登录方式
    private AppCompatTextView tvOtherWay;
    private AppCompatTextView tvBottomMsg;
    private AppCompatCheckBox cbAgree;
    /**
     * Copied from UserCache in initView; when true, the back button is hidden so this screen
     * offers no way back.
     */
    private boolean isClickExitLogin;
    //是否从提现跳转过来
    private boolean isWithdraw = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wechat;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.iv_back).init();
        tvBottomMsg = findViewById(R.id.tv_bottom_msg);
        tvOtherWay = findViewById(R.id.tv_other_way);
        llLoginWechat = findViewById(R.id.ll_login_wechat);
        cbAgree = findViewById(R.id.cb_agree);
        isClickExitLogin = UserCache.isClickExitLogin();
        // Read from the isWithdraw extra and false when absent; it decides where a successful
        // login goes and is forwarded to the phone screen.
        isWithdraw = getBoolean("isWithdraw", false);
        if (!isClickExitLogin) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Same clickable agreement line as the phone screen, except that every span here is black.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "已阅读并同意", null));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "《服务协议》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "user_greement");
            }
        }));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "及", null));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "privacy_greement");
            }
        }));
        tvBottomMsg.setText(spannableString);
        tvBottomMsg.setMovementMethod(LinkMovementMethod.getInstance());
        llLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authWechat();
            }
        });
        tvOtherWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards isWithdraw so the phone login ends on the same screen this one would.
                startActivity(new Intent(getContext(), LoginPhoneActivity.class).putExtra("isWithdraw", isWithdraw));
            }
        });
        // The listener is registered each time initData runs. Only onLoginSuccess continues,
        // handing the authorization code to login, while denial and cancellation just show a
        // toast.
        WxCallbackHelper.getInstance().setOnLoginResultListener(new WxCallbackHelper.OnLoginResultListener() {
            @Override
            public void onLoginSuccess(SendAuth.Resp resp) {
                login(resp.code);
            }

            @Override
            public void onLoginDenied(SendAuth.Resp resp) {
                toast("拒绝授权");
            }

            @Override
            public void onLoginCancel(SendAuth.Resp resp) {
                toast("取消授权");
            }
        });
    }

    /**
     * Both the agreement box and an installed WeChat are required before any request is sent;
     * otherwise a toast explains which is missing.
     */
    private void authWechat() {
        if (!cbAgree.isChecked()) {
            toast("请先勾选服务协议及隐私政策");
            return;
        }
        if (ToolUtils.isWeixinAvailable(this)) {
            // The request is sent through wxapi, the instance created here with the app id and
            // registered on the next line.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
            //调起微信
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for user-info authorization; state carries the current epoch
            // milliseconds as a decimal string.
            req.scope = "snsapi_userinfo";
            req.state = System.currentTimeMillis() + "";
            wxapi.sendReq(req);
        } else {
            toast("您未安装微信，请安装微信");
        }
    }

    /**
     * Exchanges the WeChat authorization code for a login. The result handling mirrors
     * LoginPhoneActivity, but the anti-brushing report uses the WeChat open id from the returned
     * user info instead of a phone number.
     */
    private void login(String code) {
        EasyHttp.post(this)
                .api(new LoginWechatApi(code))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> baseBean) {
                        if (baseBean.getCode() == 200) {
                            // A 200 response with empty data returns silently, with nothing cached
                            // and no navigation.
                            if (TextUtils.isEmpty(baseBean.getData())) {
                                return;
                            }
                            LoginBean loginData = GsonUtil.getInstance().getObject(baseBean.getData(), LoginBean.class);
                            UserCache.setLoginData(loginData);
                            UserCache.setIsClickExitLogin(false);
                            //防刷登录
                            new MbVolcano(LoginWechatActivity.this, AntiLoginEnum.Wechat.getCode(), loginData.getUserInfo().getWxOpenId(), null);
                            MbOther.refreshToken(loginData.getAccessToken(), loginData.getClientId());
                            toast("登录成功");
                            // Unlike the phone screen, no other login screen is closed here before
                            // the wallet opens.
                            if (isWithdraw) {
                                startActivity(MyWalletActivity.class);
                                finish();
                            } else {
                                Intent mainAct = new Intent(getContext(), MainActivity.class);
                                mainAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainAct);
                                ActivityManager.getInstance().finishAllActivities(MainActivity.class);
                            }
                        } else {
                            toast(baseBean.getMsg());
                        }
                    }
                });
    }
}
