/*
 * Runs the startup flow: privacy consent, guest login, then the main screen. If consent was given
 * earlier, it goes straight to login; otherwise the agree dialog must be accepted first, and that
 * acceptance also starts the SDKs that need consent. The login step is skipped when a token is
 * already cached. deviceTokenApi is shared with DeleteAccountActivity so both build the same guest
 * request.
 */
package com.zalterix.guesong.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.mb.adsdk.tools.DeviceUtils;
import com.mb.adsdk.tools.MbOther;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.customer.DeviceTokenApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.app.AppApplication;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.dialog.AgreeDialog;
import com.zalterix.guesong.http.UserCache;

/**
 * 启动页：隐私同意，游客设备登录，然后进入首页
 */
public class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // On later launches consent is already stored, so the dialog is skipped.
        if (UserCache.isAgreePrivacy()) {
            deviceLogin();
            return;
        }
        new AgreeDialog.Builder(this)
                .setOnAgreeListener(dialog -> {
                    dialog.dismiss();
                    UserCache.setAgreePrivacy(true);
                    AppApplication.initAgreeSdk(getApplication());
                    deviceLogin();
                })
                .show();
    }

    /**
     * 没有缓存 token 时以游客设备登录
     */
    private void deviceLogin() {
        // A cached token means the user is already logged in, so no network call is made.
        if (!TextUtils.isEmpty(UserCache.getToken())) {
            openMain();
            return;
        }
        EasyHttp.post(this)
                .api(deviceTokenApi(this))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // With a null reply or empty data nothing is stored, but the main screen
                        // still opens.
                        if (result != null && !TextUtils.isEmpty(result.getData())) {
                            LoginBean bean = GsonUtil.getInstance().getObject(result.getData(), LoginBean.class);
                            UserCache.setLoginData(bean);
                            MbOther.refreshToken(bean.getAccessToken(), bean.getClientId());
                        }
                        openMain();
                    }
                });
    }

    /**
     * 游客设备登录的设备信息
     */
    public static DeviceTokenApi deviceTokenApi(Context context) {
        // Builds a new request each call from the current device state, so the network type and
        // carrier are read fresh at that moment.
        DeviceTokenApi deviceTokenApi = new DeviceTokenApi();
        deviceTokenApi.setMac(DeviceUtils.getMac(context));
        // The OS field is always the fixed value "android"; the remaining fields come from
        // DeviceUtils or Build.
        deviceTokenApi.setOs("android");
        deviceTokenApi.setCarrier(DeviceUtils.getSimOperatorName(context));
        deviceTokenApi.setNetType(DeviceUtils.getMobileConnectedType(context));
        deviceTokenApi.setModel(Build.MODEL);
        deviceTokenApi.setOsVersion(Build.VERSION.RELEASE);
        deviceTokenApi.setDeviceBrand(Build.BRAND);
        return deviceTokenApi;
    }

    private void openMain() {
        startActivity(MainActivity.class);
        // The splash finishes after the main screen starts, so Back does not return to it.
        finish();
    }
}
