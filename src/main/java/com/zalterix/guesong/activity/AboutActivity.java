/*
 * Shows the installed version and checks the server for a newer package when asked. The check
 * fetches the package detail, stores it in UserCache, and then either toasts that the app is
 * current or opens the version dialog.
 */
package com.zalterix.guesong.activity;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.system.GetApkDetailApi;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.bean.ApkDetailBean;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.dialog.VersionDialog;
import com.zalterix.guesong.http.UserCache;

/**
 * 关于我们：应用名称、版本号与检查更新
 */
public class AboutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        AppCompatTextView tvVersion = findViewById(R.id.tv_version);
        // The version is shown with a leading "V", for example "V1.2.0" when ToolUtils returns
        // "1.2.0".
        tvVersion.setText("V" + ToolUtils.getAppVersion(this, false));
        findViewById(R.id.tv_check_update).setOnClickListener(v -> checkVersion());
    }

    @Override
    protected void initData() {
    }

    private void checkVersion() {
        // Nothing is requested when the page opens; the request is sent only when "check update"
        // is tapped.
        EasyHttp.get(this)
                .api(new GetApkDetailApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> baseBean) {
                        // A null reply or empty data ends the check silently, with no toast and no
                        // dialog.
                        if (baseBean == null || TextUtils.isEmpty(baseBean.getData())) return;
                        ApkDetailBean apkDetailBean = GsonUtil.getInstance().getObject(baseBean.getData(), ApkDetailBean.class);
                        // The detail is cached before the comparison, so it is stored whether or
                        // not an update is shown.
                        UserCache.setApkDetail(apkDetailBean);
                        // This is exact string equality, so any difference opens the dialog,
                        // whether the server version is higher or lower.
                        if (TextUtils.equals(apkDetailBean.getVersionNo(), ToolUtils.getAppVersion(getContext(), false))) {
                            toast("已是最新版本");
                            return;
                        }
                        new VersionDialog.Builder(getContext())
                                .setVersionData(true, apkDetailBean)
                                .show();
                    }
                });
    }
}
