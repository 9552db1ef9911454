/*
 * Drives phone-number login. The user enters a mobile number and requests an SMS code through
 * SendSmsApi, then submits the number and code through LoginPhoneApi; both requests go through
 * EasyHttp and share the same number checks, non-empty and then RegexUtils.isMobileSimple. A sent
 * code starts a 60-second countdown that disables the code button, and finish() cancels it. A
 * successful login stores the returned LoginBean in UserCache and refreshes the ad SDK token. It
 * then opens the wallet when started with isWithdraw true, or starts MainActivity and has
 * ActivityManager finish the other screens.
 */
package com.zalterix.guesong.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.RegexUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.mb.adsdk.antienums.AntiLoginEnum;
import com.mb.adsdk.tools.MbOther;
import com.mb.adsdk.tools.MbVolcano;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.customer.LoginPhoneApi;
import com.zalterix.guesong.api.sms.SendSmsApi;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.HtmlUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.http.UserCache;

/**
 * 手机登录
 */
public class LoginPhoneActivity extends AppActivity {

    private AppCompatEditText etPhone;
    private AppCompatEditText etCode;
    private AppCompatTextView tvGetCode;
    private AppCompatCheckBox cbAgree;
    private AppCompatTextView tvLogin;
    private AppCompatTextView tvBottomMsg;

    //短信倒计时
    private CountDownTimer mCountDownTimer = null;
    //是否从提现跳转过来
    private boolean isWithdraw = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.iv_back).init();
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        cbAgree = findViewById(R.id.cb_agree);
        tvLogin = findViewById(R.id.tv_login);
        tvBottomMsg = findViewById(R.id.tv_bottom_msg);
        // Read from the isWithdraw extra, which LoginWechatActivity passes when it opens this
        // screen; it defaults to false when absent, which sends a successful login to
        // MainActivity.
        isWithdraw = getBoolean("isWithdraw", false);
    }

    @Override
    protected void initData() {
        // Builds the agreement line from four coloured spans; only the two bracketed titles get
        // click listeners, each opening WebActivity with its page key, and the LinkMovementMethod
        // set below is what lets those spans receive taps.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.color_74_black, "已阅读并同意", null));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "《服务协议》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "user_greement");
            }
        }));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.color_74_black, "及", null));
        spannableString.append(HtmlUtil.setTextColor(getContext(), R.color.black, "《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "privacy_greement");
            }
        }));
        tvBottomMsg.setText(spannableString);
        tvBottomMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Cancels the countdown whenever the screen finishes, so the timer does not keep calling back;
     * cancelCountDown also drops the instance, so a later startTimer builds a fresh one.
     */
    @Override
    public void finish() {
        super.finish();
        cancelCountDown();
    }

    /**
     * Lazily creates one 60-second timer that ticks once a second, then starts it; repeated calls
     * reuse the same instance until cancelCountDown clears it.
     */
    private void startTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks can still arrive while the screen is finishing, and isFinishing()
                    // stops them from touching the views then.
                    if (isFinishing()) {
                        return;
                    }
                    // Integer division truncates before Math.round sees the value, so 59,800 ms
                    // left gives 59 and the label reads "59s后重新获取".
                    String content = String.format("%ss后重新获取", Math.round(millisUntilFinished / 1000));
                    tvGetCode.setText(content);
                    tvGetCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    // When the 60 seconds run out, the button returns to its original label and
                    // becomes clickable again.
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                }
            };
        }

        mCountDownTimer.start();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Validates the number, then asks the server to send an SMS code; only response code 200
     * starts the countdown, and any other code shows the server's message and leaves the button
     * enabled.
     */
    private void getCode() {
        String account = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(account)) {
            toast("请输入正确的手机号");
            return;
        }

        EasyHttp.post(this)
                .api(new SendSmsApi(account))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result.getCode() == 200) {
                            toast("验证码已发送，请注意查收");
                            startTimer();
                        } else {
                            toast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks run in order (number present, number format, code present, agreement ticked), and the
     * first failure shows its toast and stops; the code is only checked for being non-empty.
     */
    private void login() {
        String account = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(account)) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        if (!cbAgree.isChecked()) {
            toast("请先勾选服务协议及隐私政策");
            return;
        }

        EasyHttp.post(this)
                .api(new LoginPhoneApi(code, account))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> baseBean) {
                        if (baseBean.getCode() == 200) {
                            // A 200 response with empty data returns silently: no toast, nothing
                            // cached and no navigation.
                            if (TextUtils.isEmpty(baseBean.getData())) {
                                return;
                            }
                            LoginBean loginData = GsonUtil.getInstance().getObject(baseBean.getData(), LoginBean.class);
                            UserCache.setLoginData(loginData);
                            UserCache.setIsClickExitLogin(false);
                            //防刷登录
                            new MbVolcano(LoginPhoneActivity.this, AntiLoginEnum.Mobile.getCode(), account, null);
                            // The ad SDK token is refreshed with the new access token and client
                            // id right after the login data is cached.
                            MbOther.refreshToken(loginData.getAccessToken(), loginData.getClientId());
                            toast("登录成功");
                            // On the withdraw path, the WeChat login screen is closed as well, the
                            // wallet is opened and this screen finishes.
                            if (isWithdraw) {
                                ActivityManager.getInstance().finishActivity(LoginWechatActivity.class);
                                startActivity(MyWalletActivity.class);
                                finish();
                            } else {
                                // Otherwise MainActivity is started with FLAG_ACTIVITY_NEW_TASK,
                                // and ActivityManager is then asked to finish all activities,
                                // given MainActivity.class.
                                Intent mainAct = new Intent(getContext(), MainActivity.class);
                                mainAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainAct);
                                ActivityManager.getInstance().finishAllActivities(MainActivity.class);
                            }
                        } else {
                            // Any non-200 code only shows the server's message and keeps the user
                            // on this screen.
                            toast(baseBean.getMsg());
                        }
                    }
                });
    }
}
