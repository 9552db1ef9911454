/*
 * Deletes the account after a confirm dialog and then logs the device back in as a guest. On
 * success it clears the cached login, marks the exit as user-driven, fetches a fresh guest token
 * with the splash screen's device request, and finally leaves only the WeChat login page open.
 */
package com.zalterix.guesong.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.mb.adsdk.tools.MbOther;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.customer.DeleteAccountApi;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.dialog.MessageDialog;
import com.zalterix.guesong.http.UserCache;

/**
 * 注销账号：确认后注销，然后与退出登录一样回到游客身份的登录页
 */
public class DeleteAccountActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView() {
        // deleteAccount runs only from the confirm button's listener, never directly from the tap.
        findViewById(R.id.tv_delete).setOnClickListener(v -> new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("注销后账号数据将无法恢复，确认注销账号")
                .setListener(dialog -> deleteAccount())
                .show());
    }

    @Override
    protected void initData() {
    }

    private void deleteAccount() {
        EasyHttp.post(this)
                .api(new DeleteAccountApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null) return;
                        // Any code other than 200 shows the server's message and leaves the cached
                        // login untouched.
                        if (result.getCode() != 200) {
                            toast(result.getMsg());
                            return;
                        }
                        // The old login is cleared before the guest login, so the request that
                        // follows carries none of the deleted account's credentials.
                        UserCache.clearLoginData();
                        UserCache.setIsClickExitLogin(true);
                        deviceLogin();
                    }
                });
    }

    private void deviceLogin() {
        EasyHttp.post(this)
                .api(SplashActivity.deviceTokenApi(this))
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // With a null reply or empty data the method stops here, leaving the user
                        // on this page with the login already cleared.
                        if (result == null || TextUtils.isEmpty(result.getData())) return;
                        LoginBean bean = GsonUtil.getInstance().getObject(result.getData(), LoginBean.class);
                        UserCache.setLoginData(bean);
                        // Passes the new guest token and client id to the ad SDK so that it uses
                        // the same identity as the app.
                        MbOther.refreshToken(bean.getAccessToken(), bean.getClientId());
                        Intent intent = new Intent(getContext(), LoginWechatActivity.class);
                        // Starts the login page in a new task because the code launches it from
                        // getContext().
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishes every tracked activity, this one included, except instances of
                        // LoginWechatActivity, so the login page is all that remains.
                        ActivityManager.getInstance().finishAllActivities(LoginWechatActivity.class);
                    }
                });
    }
}
