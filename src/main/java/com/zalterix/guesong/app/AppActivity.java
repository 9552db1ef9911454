/*
 * Base activity for the app that adds a counted, delayed wait dialog, toolbar and back-button
 * wiring, a login check and a rewarded-ad flow. As the HTTP listener, onStart and onEnd call
 * showDialog and hideDialog, so each request raises and lowers the shared dialog count. lookAd
 * uses the same pair around ad loading, and one mIsReward flag carries the reward state from the
 * reward callback to the dismiss callback.
 */
package com.zalterix.guesong.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.hjq.http.listener.OnHttpListener;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.tools.MbInspire;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.base.action.ToastAction;
import com.zalterix.guesong.base.activity.BaseActivity;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.WaitDialog;
import com.zalterix.guesong.http.UserCache;

import okhttp3.Call;

/**
 *    desc   : 业务基 Activity
 */
public abstract class AppActivity extends BaseActivity implements ToastAction, OnHttpListener<Object> {
    public Toolbar mToolbar;
    public AppCompatImageView ivBack;

    /** 进度条 */
    private BaseDialog mDialog;
    /** 进度条数量 */
    private int mDialogCount;
    /**
     * Kept in a field so the onAdCache callback can call showInspire on the current instance; each
     * lookAd call replaces it.
     */
    private MbInspire mbInspire = null;
    public boolean isShowDialog(){
        return mDialog != null && mDialog.isShowing();
    }
    /**
     * The count rises at once, but the dialog appears only after 300 ms and only if the count is
     * still positive. For example, a request that starts and ends within 100 ms leaves the count
     * at 1 then 0, so the delayed check returns without showing anything.
     */
    public void showDialog(){
        if(isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount ++;
        postDelayed(() -> {
            // 如果还没有取消，那么就显示出来
            if(mDialogCount <= 0 || AppActivity.this.isFinishing() ||
                    AppActivity.this.isDestroyed()){
                return;
            }
            if(mDialog == null) {
                mDialog = new WaitDialog.Builder(AppActivity.this)
                        .setCancelable(false)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300L);
    }
    /**
     * The count never drops below zero, and the dialog is dismissed only when the last caller
     * hides. With two overlapping requests the count goes 2, then 1 (still shown), then 0
     * (dismissed). While finishing or destroyed, the method returns before changing the count.
     */
    public void hideDialog(){
        if(isFinishing() || isDestroyed()) {
            return;
        }
        if(mDialogCount > 0){
            mDialogCount --;
        }
        if(mDialogCount == 0){
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Both views are optional lookups by id. Whichever exists sends its click to
        // onBackPressed.
        mToolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.iv_back);
        if (ivBack != null){
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The action bar title is cleared; titles are written to the toolbar by the setTitle
            // overrides below.
            getSupportActionBar().setTitle(null);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
    /**
     * Titles go only to the toolbar and super is not called, so without a toolbar these calls have
     * no effect.
     */
    @Override
    public void setTitle(@StringRes int id) {
        if(mToolbar != null) {
            mToolbar.setTitle(getString(id));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 查看源码得知 startActivity 最终也会调用 startActivityForResult
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // 回收对话框对象
        if (isShowDialog()){
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    public void onStart(@NonNull Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(@NonNull Exception e) {
        // Any request failure is shown to the user as a toast of the exception message.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(@NonNull Call call) {
        hideDialog();
    }

    /**
     * A null or empty token opens the WeChat login screen and returns false, so callers can stop
     * before doing work that needs a session.
     */
    public boolean isLogin() {
        String token = UserCache.getToken();
        if (TextUtils.isEmpty(token)) {
            startActivity(LoginWechatActivity.class);
            return false;
        }
        return true;
    }
    OnAdResultListener onAdResultListener;
    /**
     * Reset to false when the ad shows and set to true on reward. onAdDismiss then reports whether
     * a reward happened during that showing.
     */
    private boolean mIsReward = false;

    public void setOnAdResultListener(OnAdResultListener adResultListener) {
       onAdResultListener = adResultListener;
    }
    /**
     * Shows the wait dialog and builds a rewarded ad for the given slot id and the cached user id.
     * A load error hides the dialog, toasts and reports the error. A cached ad is shown at once.
     * Showing hides the dialog and resets the reward flag. A reward sets the flag and calls
     * onReward. Closing passes the flag to onDismiss. Each path hides the dialog once, matching
     * the single showDialog call.
     */
    public void lookAd(String id,  OnAdResultListener resultListener) {
        showDialog();
        UserInfoBean userInfoBean = UserCache.getUserInfo();
        mbInspire = new MbInspire(this, id, userInfoBean.getId(), new MbInspireListener() {
            @Override
            public void onAdError(int errorCode, String errorMsg, int platform) {
                /**
                 * 广告加载错误
                 */
                hideDialog();
                toast(errorMsg);
                if (resultListener != null){
                    resultListener.onError(errorCode,errorMsg);
                }
                LogHelper.e("mbinspire_onaderror", errorCode + ":" + errorMsg);
            }

            @Override
            public void onAdCache() {
                /**
                 * 广告加载成功
                 */
                mbInspire.showInspire();
                LogHelper.e("mbinspire_onadcache", "onAdCache");
            }

            @Override
            public void onAdShow() {
                /**
                 * 广告展示成功
                 */
                hideDialog();
                mIsReward = false;
                LogHelper.e("mbinspire_onadshow", "onAdShow");
            }

            @Override
            public void onAdReward(int platform) {
                /**
                 * 广告奖励回调
                 */
                mIsReward = true;
                if (resultListener != null){
                    resultListener.onReward();
                }
                LogHelper.e("mbinspire_onadreward", "onAdReward");
            }

            @Override
            public void onAdDismiss(Boolean aBoolean) {
                /**
                 * 广告关闭
                 */
                LogHelper.e("MbInspire_onAdDismiss", "onAdDismiss");
                if (resultListener != null){
                    resultListener.onDismiss(mIsReward);
                }
            }
        });
    }

    /**
     * Callbacks for one rewarded-ad run. onDismiss receives true only if onAdReward fired after
     * the ad was shown.
     */
    public interface OnAdResultListener {
        void onReward();
        void onDismiss(boolean isReward);
        void onError(int errorCode, String errorMsg);
    }

}
