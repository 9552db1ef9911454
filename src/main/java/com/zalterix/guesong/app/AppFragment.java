/*
 * Fragment base whose HTTP callbacks drive the host activity's loading dialog. onStart shows it
 * and onEnd hides it, so each request shows the dialog once and hides it once, and failures are
 * shown as a toast of the exception message.
 */
package com.zalterix.guesong.app;

import androidx.annotation.NonNull;

import com.hjq.http.listener.OnHttpListener;
import com.zalterix.guesong.base.action.ToastAction;
import com.zalterix.guesong.base.activity.BaseFragment;

import okhttp3.Call;

/**
 *    desc   : 业务基 Fragment
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements ToastAction, OnHttpListener<Object> {

    /**
     * 显示加载对话框，由所在的 Activity 计数
     */
    public void showDialog() {
        // The dialog belongs to the host activity, so the fragment must be attached when this
        // runs.
        getAttachActivity().showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        getAttachActivity().hideDialog();
    }

    @Override
    public void onStart(@NonNull Call call) {
        showDialog();
    }

    /**
     * Empty by default; subclasses override this to use the result.
     */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(@NonNull Exception e) {
        // Shows only the exception's message; a null message is passed to toast as it is.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(@NonNull Call call) {
        hideDialog();
    }
}
